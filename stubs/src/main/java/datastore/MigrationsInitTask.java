package datastore;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Plain stand-in for the init task that runs a store's migrations; the app's one store has none. */
public final class MigrationsInitTask {
    public MigrationsInitTask(List<?> migrations, Continuation completion) {
    }
}
