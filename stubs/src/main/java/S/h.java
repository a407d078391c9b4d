package S;

import kotlinx.coroutines.flow.Flow;

/** Stand-in for the shrunk name of DataStore: l is its data. */
public interface h {
    Flow l();
}
