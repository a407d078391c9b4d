package K1;

import kotlinx.coroutines.CoroutineScope;

/** Stand-in for the shrunk name of kotlinx.coroutines.CoroutineScope. */
public interface w_2 extends CoroutineScope {
}
