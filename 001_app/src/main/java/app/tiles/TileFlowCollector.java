package app.tiles;

/**
 * Flow that wraps the downstream collector in a mapping chosen by mode, then collects upstream.
 */
public final class TileFlowCollector implements N1.h {
    // Selects which mapping is applied to the upstream values.
    public final int mode;
    public final N1.h upstream;

    public TileFlowCollector(N1.h upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object c(N1.i collector, t1.d_2 continuation) {
        switch (this.mode) {
            case 0: {
                N1.h flow = this.upstream;
                S.x_2 mappedCollector = new S.x_2(collector, 1);
                Object collected = flow.c(mappedCollector, continuation);
                // The suspension marker is passed through so the caller suspends. Normal
                // completion returns Unit.
                return collected == u1.a_2.COROUTINE_SUSPENDED ? collected : p1.g_2.a;
            }
            default: {
                N1.h flow = this.upstream;
                S.x_2 mappedCollector = new S.x_2(collector, 2);
                Object collected = flow.c(mappedCollector, continuation);
                return collected == u1.a_2.COROUTINE_SUSPENDED ? collected : p1.g_2.a;
            }
        }
    }
}
