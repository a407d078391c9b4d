package app.tiles;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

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
        // deleteAdapter is the TileStatement built with 21 by the database constructor; the id binds
        // parameter 1.
        SharedSQLiteStatement deleteAdapter = (SharedSQLiteStatement) dao.deleteAdapter;
        RoomDatabase database = (TileDatabase_Impl) dao.database;
        SupportSQLiteStatement statement = deleteAdapter.acquire();
        statement.bindLong(1, this.id);
        // The statement is passed back to release() even if execution throws, and database.endTransaction() runs
        // whenever database.beginTransaction() has returned.
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAdapter.release(statement);
        }
        return Unit.INSTANCE;
    }
}
