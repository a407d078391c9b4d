package b2;

import java.io.Closeable;
import kotlin.io.CloseableKt;

/** Stand-in for a shrunk class of Kotlin stdlib helpers: h is closeFinally, K is CoroutineContext.plus. */
public final class l_2 {
    private l_2() {
    }

    public static kotlin.coroutines.CoroutineContext K(kotlin.coroutines.CoroutineContext context, kotlin.coroutines.CoroutineContext added) {
        return context.plus(added);
    }

    public static void h(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
