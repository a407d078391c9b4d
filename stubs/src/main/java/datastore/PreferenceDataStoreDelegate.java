package datastore;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for DataStore's PreferenceDataStoreSingletonDelegate: the migrations
 * producer, the scope, the lock and the one store, once made.
 */
public final class PreferenceDataStoreDelegate {
    public final Function1 produceMigrations;
    public final CoroutineScope scope;
    public final Object lock = new Object();
    public volatile PreferencesStoreWrapper instance;

    public PreferenceDataStoreDelegate(Function1 produceMigrations, CoroutineScope scope) {
        this.produceMigrations = produceMigrations;
        this.scope = scope;
    }
}
