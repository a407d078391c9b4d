package p1;

/**
 * Stand-in for the shrunk name of kotlin.Unit, whose type the code names as well as its one value
 * (kotlin.Unit itself can't be had under another name): a plain one-value class.
 */
public final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
