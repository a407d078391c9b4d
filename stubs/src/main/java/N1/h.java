package N1;

/** Stand-in for the shrunk name of kotlinx.coroutines.flow.Flow: c is collect. */
public interface h {
    Object c(i collector, t1.d_2 continuation);
}
