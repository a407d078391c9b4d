package v1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import t1.d_2;

/**
 * Stand-in for the shrunk name of kotlin.coroutines.jvm.internal.SuspendLambda, the base of compiled
 * suspend lambdas: h is create, n is invokeSuspend.
 */
public abstract class g_2 extends SuspendLambda implements d_2 {
    protected g_2(int arity, d_2 completion) {
        super(arity, completion);
    }

    public abstract d_2 h(Object value, d_2 completion);

    public abstract Object n(Object result);

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        @SuppressWarnings("unchecked")
        Continuation<Object> outer = (Continuation<Object>) completion;
        return (Continuation) h(value, completion instanceof d_2 ? (d_2) completion : new d_2() {
            @Override
            public CoroutineContext getContext() {
                return outer.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                outer.resumeWith(result);
            }
        });
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
