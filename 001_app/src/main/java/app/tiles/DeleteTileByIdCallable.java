package app.tiles;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class DeleteTileByIdCallable implements Callable {
    public final long id;
    public final TileDao dao;

    public DeleteTileByIdCallable(TileDao tileDao, long id) {
        this.dao = tileDao;
        this.id = id;
    }

    @Override
    public final Object call() {
        TileDao dao = this.dao;
        // deleteAdapter is the E0.h built with 21 by the database constructor; the id binds
        // parameter 1.
        j0.u_2 deleteAdapter = (E0.h) dao.deleteAdapter;
        j0.q_2 database = (TileDatabase_Impl) dao.database;
        o0.i statement = deleteAdapter.a();
        statement.s(1, this.id);
        // The statement is passed back to n() even if execution throws, and database.j() runs
        // whenever database.c() has returned.
        try {
            database.c();
            try {
                statement.b();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            deleteAdapter.n(statement);
        }
        return Unit.INSTANCE;
    }
}
