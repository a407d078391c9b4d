package E0;

import kotlinx.coroutines.flow.Flow;

/** Stand-in for the shrunk wrapper of a preferences DataStore: e is the store it wraps. */
public final class l_2 implements S.h {
    public final Object e;

    public l_2(int kind, Object store) {
        this.e = store;
    }

    @Override
    public Flow l() {
        return ((S.h) e).l();
    }
}
