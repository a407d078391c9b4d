package C1;

/** Stand-in for a shrunk string helper of the Kotlin build (no library API does this): l ends a StringBuilder. */
public final class h {
    private h() {
    }

    public static String l(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }
}
