package E0;

import androidx.datastore.core.DataStore;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** Stand-in for the shrunk wrapper of a preferences DataStore: e is the store it wraps. */
public final class l_2 implements DataStore<Object> {
    public final Object e;

    public l_2(int kind, Object store) {
        this.e = store;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Flow<Object> getData() {
        return ((DataStore<Object>) e).getData();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object updateData(Function2 transform, Continuation continuation) {
        return ((DataStore<Object>) e).updateData(transform, continuation);
    }
}
