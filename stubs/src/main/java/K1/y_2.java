package K1;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Stand-in for the shrunk name of kotlinx.coroutines' builders (BuildersKt). */
public final class y_2 {
    private y_2() {
    }

    /** launch with its defaults: a null context or start means the default one. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job l(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                start == null ? CoroutineStart.DEFAULT : start, block);
    }

    /** CoroutineScope(context). */
    public static P1.e_2 a(CoroutineContext context) {
        return new P1.e_2(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context));
    }

    /** runBlocking on the calling thread. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object o(Function2 block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
