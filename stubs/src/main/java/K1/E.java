package K1;

/** Stand-in for the shrunk name of kotlinx.coroutines.Dispatchers: b is Dispatchers.IO. */
public final class E {
    public static final R1.d_2 b = new R1.d_2();

    private E() {
    }
}
