package d1;

/** Plain stand-in for the shrunk corruption handler of a store made with none (nothing of it is called). */
public final class e_2 {
    public e_2(int kind) {
    }
}
