package S;

import java.util.List;
import kotlin.coroutines.Continuation;

/** Stand-in for the shrunk init task that runs a store's migrations: holds them. */
public final class d_2 {
    public final List<?> migrations;

    public d_2(List<?> migrations, Continuation completion) {
        this.migrations = migrations;
    }
}
