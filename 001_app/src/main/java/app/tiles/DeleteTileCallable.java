package app.tiles;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteTileCallable implements Callable {
    public final long x;
    public final long y;
    public final TileDao dao;

    public DeleteTileCallable(TileDao tileDao, long x, long y) {
        this.dao = tileDao;
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object call() {
        TileDao dao = this.dao;
        // tintResIds here must be the E0.h built with 24 by the database constructor; under the
        // no-argument constructor it is an int array and this cast throws.
        j0.u_2 tintResIds = (E0.h) dao.tintResIds;
        j0.q_2 database = (TileDatabase_Impl) dao.database;
        o0.i statement = tintResIds.a();
        // x binds parameter 1 and y parameter 2, before the try blocks run.
        statement.s(1, this.x);
        statement.s(2, this.y);
        try {
            database.c();
            try {
                statement.b();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            tintResIds.n(statement);
        }
        return Unit.INSTANCE;
    }
}
