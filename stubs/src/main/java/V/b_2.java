package V;

/**
 * Stand-in for the shrunk name of DataStore's PreferenceDataStoreSingletonDelegate: the migrations
 * producer (a), the scope (b), the lock (c) and the one store, once made (d).
 */
public final class b_2 {
    public final B1.l_2 a;
    public final K1.w_2 b;
    public final Object c = new Object();
    public volatile E0.l_2 d;

    public b_2(B1.l_2 produceMigrations, K1.w_2 scope) {
        this.a = produceMigrations;
        this.b = scope;
    }
}
