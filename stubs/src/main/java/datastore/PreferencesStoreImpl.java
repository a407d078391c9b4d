package datastore;

import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/** Stand-in for DataStore's DataStoreImpl: makes the real store with the factory. */
public final class PreferencesStoreImpl implements DataStore<Preferences> {
    public final DataStore<Preferences> store;

    @SuppressWarnings("unchecked")
    public PreferencesStoreImpl(FileStorage storage, List<?> initTasks, NoCorruptionHandler handler, CoroutineScope scope) {
        List<DataMigration<Preferences>> migrations = new ArrayList<>();
        for (Object task : initTasks) {
            migrations.addAll((List<DataMigration<Preferences>>) ((MigrationsInitTask) task).migrations);
        }
        this.store = PreferenceDataStoreFactory.INSTANCE.create(null, migrations, scope, storage::file);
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
