package N1;

import kotlinx.coroutines.flow.Flow;

/** A real Flow seen through the shrunk Flow stand-in. */
public final class h_flow implements h {
    private final Flow<?> flow;

    public h_flow(Flow<?> flow) {
        this.flow = flow;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object c(i collector, t1.d_2 continuation) {
        return ((Flow<Object>) flow).collect(collector, continuation);
    }
}
