package V;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the shrunk name of DataStore's PreferenceDataStoreSingletonDelegate: the migrations
 * producer (a), the scope (b), the lock (c) and the one store, once made (d).
 */
public final class b_2 {
    public final Function1 a;
    public final CoroutineScope b;
    public final Object c = new Object();
    public volatile E0.l_2 d;

    public b_2(Function1 produceMigrations, CoroutineScope scope) {
        this.a = produceMigrations;
        this.b = scope;
    }
}
