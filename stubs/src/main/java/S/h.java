package S;

/** Stand-in for the shrunk name of DataStore: l is its data. */
public interface h {
    N1.h l();
}
