package datastore;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Stand-in for the init task that runs a store's migrations: holds them. */
public final class MigrationsInitTask {
    public final List<?> migrations;

    public MigrationsInitTask(List<?> migrations, Continuation completion) {
        this.migrations = migrations;
    }
}
