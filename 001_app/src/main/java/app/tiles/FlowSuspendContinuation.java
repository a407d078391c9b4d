package app.tiles;

/**
 * Re-enters the collector's b method on resumption. The sign bit of label marks a resumed call.
 */
public final class FlowSuspendContinuation extends v1.c_2 {
    public Object result;
    public int label;
    public final S.x_2 collector;

    public FlowSuspendContinuation(S.x_2 collector, t1.d_2 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.b(null, this);
    }
}
