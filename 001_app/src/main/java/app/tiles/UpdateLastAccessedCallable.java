package app.tiles;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateLastAccessedCallable implements Callable {
    public final long lastAccessedAt;
    public final long id;
    public final TileDao dao;

    public UpdateLastAccessedCallable(TileDao tileDao, long lastAccessedAt, long id) {
        this.dao = tileDao;
        this.lastAccessedAt = lastAccessedAt;
        this.id = id;
    }

    @Override
    public final Object call() {
        TileDao dao = this.dao;
        // dao.tintResIds must be the TileStatement built with 24 by the database constructor; under the
        // no-argument constructor it is an int array and this cast throws.
        SharedSQLiteStatement updateStatement = (SharedSQLiteStatement) dao.tintResIds;
        RoomDatabase database = (TileDatabase_Impl) dao.database;
        SupportSQLiteStatement statement = updateStatement.acquire();
        // lastAccessedAt binds parameter 1 and id parameter 2, before the try blocks run.
        statement.bindLong(1, this.lastAccessedAt);
        statement.bindLong(2, this.id);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            updateStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
