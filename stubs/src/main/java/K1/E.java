package K1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Stand-in for the shrunk name of kotlinx.coroutines.Dispatchers: b is Dispatchers.IO. */
public final class E {
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private E() {
    }
}
