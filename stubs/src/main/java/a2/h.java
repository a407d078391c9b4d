package a2;

/** Plain stand-in for a shrunk class whose one shared instance (a_3) the code only stores. */
public final class h {
    public static final h a_3 = new h();

    private h() {
    }
}
