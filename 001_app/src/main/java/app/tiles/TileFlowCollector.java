/*
 * Wraps an upstream flow so that, when collected, each value passes through a SettingsCollector
 * before it reaches the downstream collector. Mode 0 uses SettingsCollector kind 1, and any other
 * mode uses kind 2.
 */
package app.tiles;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TileFlowCollector implements Flow {
    // Selects which mapping is applied to the upstream values.
    public final int mode;
    public final Flow upstream;

    public TileFlowCollector(Flow upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                Flow flow = this.upstream;
                SettingsCollector mappedCollector = new SettingsCollector(collector, 1);
                Object collected = flow.collect(mappedCollector, continuation);
                // If the upstream suspends, COROUTINE_SUSPENDED is returned so the caller suspends
                // too; otherwise collection has finished and Unit is returned.
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            default: {
                Flow flow = this.upstream;
                SettingsCollector mappedCollector = new SettingsCollector(collector, 2);
                Object collected = flow.collect(mappedCollector, continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
        }
    }
}
