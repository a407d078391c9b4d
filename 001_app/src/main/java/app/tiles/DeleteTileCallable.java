package app.tiles;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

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
        // tintResIds here must be the TileStatement built with 24 by the database constructor; under the
        // no-argument constructor it is an int array and this cast throws.
        SharedSQLiteStatement tintResIds = (SharedSQLiteStatement) dao.tintResIds;
        RoomDatabase database = (TileDatabase_Impl) dao.database;
        SupportSQLiteStatement statement = tintResIds.acquire();
        // x binds parameter 1 and y parameter 2, before the try blocks run.
        statement.bindLong(1, this.x);
        statement.bindLong(2, this.y);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            tintResIds.release(statement);
        }
        return Unit.INSTANCE;
    }
}
