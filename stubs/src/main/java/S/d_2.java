package S;

import java.util.List;

/** Stand-in for the shrunk init task that runs a store's migrations: holds them. */
public final class d_2 {
    public final List<?> migrations;

    public d_2(List<?> migrations, t1.d_2 completion) {
        this.migrations = migrations;
    }
}
