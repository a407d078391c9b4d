/*
 * Builds, in the static initializer, one process-wide preferences DataStore delegate and the
 * Kotlin property reference that names it. The delegate uses no migrations and a coroutine scope
 * on the IO dispatcher. SettingsDataStore reads both to create the store or reuse it.
 */
package app.tiles;

import datastore.NoMigrations;
import datastore.PreferenceDataStoreDelegate;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class DataStoreProvider {
    public static final KProperty[] delegates;
    public static final PreferenceDataStoreDelegate dataStoreHolder;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(CallableReference.NO_RECEIVER, DataStoreProvider.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        delegates = new KProperty[]{property};
        NoMigrations migrations = NoMigrations.INSTANCE;
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        // With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
        // children.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ioDispatcher.plus(job));
        dataStoreHolder = new PreferenceDataStoreDelegate(migrations, scope);
    }
}
