/*
 * Casts delegate to a DataStore on each call and forwards to it.
 */
package datastore;

import androidx.datastore.core.DataStore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/** Stand-in for the wrapper of a preferences DataStore: delegate is the store it wraps. */
public final class PreferencesStoreWrapper implements DataStore<Object> {
    public final Object delegate;

    public PreferencesStoreWrapper(int kind, Object store) {
        this.delegate = store;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Flow<Object> getData() {
        return ((DataStore<Object>) delegate).getData();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object updateData(Function2 transform, Continuation continuation) {
        return ((DataStore<Object>) delegate).updateData(transform, continuation);
    }
}
