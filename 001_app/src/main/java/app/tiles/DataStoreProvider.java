package app.tiles;

import K1.o0_2;

/**
 * Holds the single store delegate shared by every SettingsDataStore. Its scope gets a fresh job
 * that nothing shown here cancels.
 */
public abstract class DataStoreProvider {
    public static final G1.c_2[] delegates;
    public static final V.b_2 dataStoreHolder;

    static {
        C1.l_2 property = new C1.l_2(C1.b_2.d, DataStoreProvider.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        C1.r_2.a.getClass();
        delegates = new G1.c_2[]{property};
        V.a_2 migrations = V.a_2.e;
        R1.d_2 ioDispatcher = K1.E.b;
        o0_2 job = new o0_2(null);
        ioDispatcher.getClass();
        P1.e_2 scope = K1.y_2.a(b2.l_2.K(ioDispatcher, job));
        dataStoreHolder = new V.b_2(migrations, scope);
    }
}
