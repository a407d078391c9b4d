/*
 * Opens the app's shared preferences DataStore and exposes two mapped flows over its data. The
 * store comes lazily from the delegate that DataStoreProvider holds. The first constructor call
 * builds the file-backed store under the delegate's lock, and later calls reuse delegate.instance.
 * readFlow and writeFlow wrap the same data flow in a TileFlowCollector and differ only in the
 * mode, 0 or 1, which picks the mapping. The four static keys name the stored entries.
 */
package app.tiles;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import datastore.FileStorage;
import datastore.MigrationsInitTask;
import datastore.NoCorruptionHandler;
import datastore.PreferenceDataStoreDelegate;
import datastore.PreferencesFileProducer;
import datastore.PreferencesStoreImpl;
import datastore.PreferencesStoreWrapper;
import datastore.StoreFileProducer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import okio.FileSystem;

public final class SettingsDataStore {
    public static final Preferences.Key maxCacheSizeKey = new Preferences.Key("max_cache_size_bytes");
    public static final Preferences.Key lastLatKey = new Preferences.Key("last_lat");
    public static final Preferences.Key lastLngKey = new Preferences.Key("last_lng");
    public static final Preferences.Key lastZoomKey = new Preferences.Key("last_zoom");
    public final PreferencesStoreWrapper dataStore;
    public final TileFlowCollector readFlow;
    public final TileFlowCollector writeFlow;

    public SettingsDataStore(AppCompatActivity activity) {
        PreferenceDataStoreDelegate delegate = DataStoreProvider.dataStoreHolder;
        KProperty property = DataStoreProvider.delegates[0];
        Intrinsics.checkNotNullParameter(property, "property");
        // This first read takes no lock, and a non-null value skips creation entirely.
        PreferencesStoreWrapper store = delegate.instance;
        // The shared store is created once, under the delegate's lock.
        if (store == null) {
            synchronized (delegate.lock) {
                // The check is repeated inside the lock so that a second thread that waited here
                // reuses the store the first one built instead of building another.
                if (delegate.instance == null) {
                    // The store is given the application context, not the activity, so it does not
                    // hold on to this activity.
                    Context applicationContext = activity.getApplicationContext();
                    Function1 migrationsProducer = delegate.produceMigrations;
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    List migrations = (List) migrationsProducer.invoke(applicationContext);
                    CoroutineScope scope = delegate.scope;
                    PreferencesFileProducer fileProducer = new PreferencesFileProducer(applicationContext, 1, delegate);
                    Intrinsics.checkNotNullParameter(migrations, "migrations");
                    FileStorage storage = new FileStorage(FileSystem.SYSTEM, new StoreFileProducer(3, fileProducer));
                    NoCorruptionHandler handler = new NoCorruptionHandler(6);
                    List initTasks = CollectionsKt.listOf(new MigrationsInitTask(migrations, null));
                    PreferencesStoreImpl storeImpl = new PreferencesStoreImpl(storage, initTasks, handler, scope);
                    PreferencesStoreWrapper wrapped = new PreferencesStoreWrapper(16, storeImpl);
                    // delegate.instance is assigned only after the whole chain is built, as the
                    // last step in the lock.
                    delegate.instance = new PreferencesStoreWrapper(16, wrapped);
                }
                store = delegate.instance;
                // After the lock, store is never null, because either this thread built it or
                // another one had.
                Intrinsics.checkNotNull(store);
            }
        }
        this.dataStore = store;
        // Each getData call yields the store's Preferences flow, which is wrapped separately for
        // reading and writing.
        Flow readData = ((DataStore) this.dataStore.delegate).getData();
        this.readFlow = new TileFlowCollector(readData, 0);
        Flow writeData = ((DataStore) this.dataStore.delegate).getData();
        this.writeFlow = new TileFlowCollector(writeData, 1);
    }
}
