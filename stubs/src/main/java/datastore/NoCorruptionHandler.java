package datastore;

/** Plain stand-in for the corruption handler of a store made with none (nothing of it is called). */
public final class NoCorruptionHandler {
    public NoCorruptionHandler(int kind) {
    }
}
