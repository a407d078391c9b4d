package datastore;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

/** Stand-in for the default migrations of preferencesDataStore: none for any context. */
public final class NoMigrations implements Function1 {
    public static final NoMigrations INSTANCE = new NoMigrations();

    private NoMigrations() {
    }

    @Override
    public Object invoke(Object context) {
        return Collections.emptyList();
    }
}
