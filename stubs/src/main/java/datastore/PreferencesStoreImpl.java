package datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import fr.pelsario.map.data.SettingsRepositoryKt;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/**
 * Stand-in for DataStore's DataStoreImpl: hands on to the app's one preferences store
 * (Context.dataStore), which keeps the same file; a second store on that file would fail.
 */
public final class PreferencesStoreImpl implements DataStore<Preferences> {
    public final DataStore<Preferences> store;

    public PreferencesStoreImpl(FileStorage storage, List<?> initTasks, NoCorruptionHandler handler, CoroutineScope scope) {
        this.store = SettingsRepositoryKt.getDataStore(storage.producer.producer.context);
    }

    @Override
    public Flow<Preferences> getData() {
        return store.getData();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object updateData(Function2 transform, Continuation continuation) {
        return store.updateData(transform, continuation);
    }
}
