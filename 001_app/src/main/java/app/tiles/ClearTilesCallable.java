/*
 * Empties the tile store by running the DAO's shared clear statement as one write transaction,
 * then returns Kotlin's Unit. The DAO must come from the database constructor: the other
 * constructors leave clearAdapter and database holding an int array or null, and the casts or the
 * acquire call then fail.
 */
package app.tiles;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ClearTilesCallable implements Callable {
    public final TileDao dao;

    public ClearTilesCallable(TileDao tileDao) {
        this.dao = tileDao;
    }

    /**
     * The statement goes back to clearAdapter.release() even if execution throws, and database.endTransaction() runs
     * whenever database.beginTransaction() has returned.
     */
    @Override
    public final Object call() {
        TileDao dao = this.dao;
        SharedSQLiteStatement clearAdapter = (SharedSQLiteStatement) dao.clearAdapter;
        RoomDatabase database = (TileDatabase_Impl) dao.database;
        SupportSQLiteStatement statement = clearAdapter.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            clearAdapter.release(statement);
        }
        return Unit.INSTANCE;
    }
}
