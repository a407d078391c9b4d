package app.tiles;

import S.O_2;

import android.content.Context;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.CoroutineScope;
import androidx.appcompat.app.AppCompatActivity;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.DataStore;
import okio.FileSystem;

/**
 * Preference keys for the cache limit and the last map position. Every instance shares one
 * underlying store.
 */
public final class SettingsDataStore {
    public static final Preferences.Key maxCacheSizeKey = new Preferences.Key("max_cache_size_bytes");
    public static final Preferences.Key lastLatKey = new Preferences.Key("last_lat");
    public static final Preferences.Key lastLngKey = new Preferences.Key("last_lng");
    public static final Preferences.Key lastZoomKey = new Preferences.Key("last_zoom");
    public final E0.l_2 dataStore;
    public final TileFlowCollector readFlow;
    public final TileFlowCollector writeFlow;

    public SettingsDataStore(AppCompatActivity activity) {
        V.b_2 delegate = DataStoreProvider.dataStoreHolder;
        KProperty property = DataStoreProvider.delegates[0];
        Intrinsics.checkNotNullParameter(property, "property");
        E0.l_2 store = delegate.d;
        // The shared store is created once, under the delegate's lock.
        if (store == null) {
            synchronized (delegate.c) {
                // Checked again under the lock, because another thread may have created the store
                // between the first check and entering the lock.
                if (delegate.d == null) {
                    // The application context is used so the shared store does not hold on to this
                    // activity.
                    Context applicationContext = activity.getApplicationContext();
                    Function1 migrationsProducer = delegate.a;
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    List migrations = (List) migrationsProducer.invoke(applicationContext);
                    CoroutineScope scope = delegate.b;
                    B0.b_2 fileProducer = new B0.b_2(applicationContext, 1, delegate);
                    Intrinsics.checkNotNullParameter(migrations, "migrations");
                    U.f_2 storage = new U.f_2(FileSystem.SYSTEM, new A0.g_2(3, fileProducer));
                    d1.e_2 handler = new d1.e_2(6);
                    List initTasks = CollectionsKt.listOf(new S.d_2(migrations, null));
                    O_2 storeImpl = new O_2(storage, initTasks, handler, scope);
                    E0.l_2 wrapped = new E0.l_2(16, storeImpl);
                    delegate.d = new E0.l_2(16, wrapped);
                }
                store = delegate.d;
                Intrinsics.checkNotNull(store);
            }
        }
        this.dataStore = store;
        // readFlow and writeFlow collect the same data through separate mappings, mode 0 and mode
        // 1.
        Flow readData = ((DataStore) this.dataStore.e).getData();
        this.readFlow = new TileFlowCollector(readData, 0);
        Flow writeData = ((DataStore) this.dataStore.e).getData();
        this.writeFlow = new TileFlowCollector(writeData, 1);
    }
}
