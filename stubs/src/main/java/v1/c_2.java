package v1;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Stand-in for the shrunk name of kotlin.coroutines.jvm.internal.ContinuationImpl (n is invokeSuspend). */
public abstract class c_2 extends ContinuationImpl implements t1.d_2 {
    protected c_2(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object n(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
