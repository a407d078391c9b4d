package app.tiles;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearTilesCallable implements Callable {
    public final TileDao dao;

    public ClearTilesCallable(TileDao tileDao) {
        this.dao = tileDao;
    }

    /**
     * The statement goes back to clearAdapter.n() even if execution throws, and database.j() runs
     * whenever database.c() has returned.
     */
    @Override
    public final Object call() {
        TileDao dao = this.dao;
        j0.u_2 clearAdapter = (E0.h) dao.clearAdapter;
        j0.q_2 database = (TileDatabase_Impl) dao.database;
        o0.i statement = clearAdapter.a();
        try {
            database.c();
            try {
                statement.b();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            clearAdapter.n(statement);
        }
        return Unit.INSTANCE;
    }
}
