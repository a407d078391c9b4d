/*
 * Runs one tile database operation for Room's coroutine helpers and returns a TileEntity or null,
 * a list of entities, a boxed long, or the row id of an insert. The read branches take ownership
 * of the RoomSQLiteQuery passed in and release it after closing the cursor, so the caller must not
 * reuse it. The insert branch wraps TileInsertionAdapter's statement in its own transaction.
 * Columns are found by name, so the mapping does not depend on the order SELECT * returns them in.
 */
package app.tiles;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelsario.map.data.TileDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * One Callable for several tile queries. operation picks the branch: 0 to 4 cast argument to
 * RoomSQLiteQuery, and any other value casts it to TileEntity.
 */
public final class TileQueryCallable implements Callable {
    /**
     * Fixed at construction; queryTile in TileDao passes 0.
     */
    public final int operation;
    public final TileDao dao;
    public final Object argument;

    public TileQueryCallable(TileDao tileDao, Object argument, int operation) {
        this.operation = operation;
        this.dao = tileDao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.operation) {
            case 0: {
                // Single tile lookup, null when no row matches
                RoomDatabase database = (TileDatabase_Impl) this.dao.database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                TileEntity entity = null;
                Cursor cursor = database.query(query, null);
                try {
                    // Each lookup throws if its column is missing, before any row is read, so even
                    // an empty result fails on a table that lacks one of these names.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int styleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "style");
                    int zIndex = CursorUtil.getColumnIndexOrThrow(cursor, "z");
                    int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
                    int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int packIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packId");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int fetchedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fetchedAt");
                    int lastAccessedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedAt");
                    int versionSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionSequence");
                    int sourceUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceUrl");
                    // Only the first row is read, even if the query returns more.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String style = cursor.getString(styleIndex);
                        int z = cursor.getInt(zIndex);
                        int x = cursor.getInt(xIndex);
                        int y = cursor.getInt(yIndex);
                        String typeName = cursor.getString(typeIndex);
                        // A NULL type column throws here, and a name that matches no TileSource
                        // constant makes valueOf throw IllegalArgumentException.
                        Intrinsics.checkNotNullParameter(typeName, "name");
                        TileSource type = TileSource.valueOf(typeName);
                        // packId is the one column read with an explicit NULL check, matching the
                        // one nullable field of TileEntity.
                        String packId = cursor.isNull(packIdIndex) ? null : cursor.getString(packIdIndex);
                        long size = cursor.getLong(sizeIndex);
                        long fetchedAt = cursor.getLong(fetchedAtIndex);
                        long lastAccessedAt = cursor.getLong(lastAccessedAtIndex);
                        long versionSequence = cursor.getLong(versionSequenceIndex);
                        String sourceUrl = cursor.getString(sourceUrlIndex);
                        // A NULL style or sourceUrl makes the TileEntity constructor throw,
                        // because it rejects null for both.
                        entity = new TileEntity(id, style, z, x, y, type, packId, size, fetchedAt, lastAccessedAt,
                                versionSequence, sourceUrl);
                    }
                } finally {
                    // The cursor is closed and query.release() is called even when mapping the row
                    // throws.
                    cursor.close();
                    query.release();
                }
                // Stays null when moveToFirst finds no row.
                return entity;
            }
            case 1:
            case 4: {
                // List of tiles
                RoomDatabase database = (TileDatabase_Impl) this.dao.database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = database.query(query, null);
                ArrayList list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int styleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "style");
                    int zIndex = CursorUtil.getColumnIndexOrThrow(cursor, "z");
                    int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "x");
                    int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "y");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int packIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packId");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int fetchedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fetchedAt");
                    int lastAccessedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedAt");
                    int versionSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionSequence");
                    int sourceUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceUrl");
                    // The list is sized from the row count; an empty result gives an empty list
                    // rather than null.
                    list = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // query order.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String style = cursor.getString(styleIndex);
                        int z = cursor.getInt(zIndex);
                        int x = cursor.getInt(xIndex);
                        int y = cursor.getInt(yIndex);
                        String typeName = cursor.getString(typeIndex);
                        Intrinsics.checkNotNullParameter(typeName, "name");
                        TileSource type = TileSource.valueOf(typeName);
                        String packId = cursor.isNull(packIdIndex) ? null : cursor.getString(packIdIndex);
                        long size = cursor.getLong(sizeIndex);
                        long fetchedAt = cursor.getLong(fetchedAtIndex);
                        long lastAccessedAt = cursor.getLong(lastAccessedAtIndex);
                        long versionSequence = cursor.getLong(versionSequenceIndex);
                        String sourceUrl = cursor.getString(sourceUrlIndex);
                        // Rows are mapped the same way as in branch 0, so a change to one mapping
                        // belongs in both.
                        list.add(new TileEntity(id, style, z, x, y, type, packId, size, fetchedAt, lastAccessedAt,
                                versionSequence, sourceUrl));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            case 2:
            case 3: {
                // Single long value from the first column, 0 when empty
                RoomDatabase database = (TileDatabase_Impl) this.dao.database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = database.query(query, null);
                try {
                    // Reads column 0 of the first row only; with no rows the result is 0, so an
                    // empty result and a stored 0 look alike. The return inside try still passes
                    // through the finally.
                    return cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                // Insert or replace a tile inside a transaction, returning the row id
                TileDao dao = this.dao;
                RoomDatabase database = (TileDatabase_Impl) dao.database;
                // beginTransaction sits outside the try, so if it throws there is no matching
                // endTransaction call.
                database.beginTransaction();
                Long rowId;
                try {
                    TileInsertionAdapter adapter = (TileInsertionAdapter) dao.insertionAdapter;
                    TileEntity entity = (TileEntity) this.argument;
                    // acquire may hand out the adapter's shared statement, which release gives
                    // back even when bind or executeInsert throws.
                    SupportSQLiteStatement statement = adapter.acquire();
                    long insertedId;
                    try {
                        // bind fills the twelve placeholders in the column order of
                        // TileInsertionAdapter.createQuery.
                        adapter.bind(statement, entity);
                        // The value from statement.executeInsert() is what this branch returns as the row id.
                        insertedId = statement.executeInsert();
                    } finally {
                        adapter.release(statement);
                    }
                    rowId = insertedId;
                    // database.setTransactionSuccessful() runs only after the insert returned without throwing;
                    // database.endTransaction() in the finally runs either way.
                    database.setTransactionSuccessful();
                } finally {
                    // If setTransactionSuccessful above was not reached, endTransaction rolls the
                    // insert back.
                    database.endTransaction();
                }
                // Boxed as Long so the Callable returns an Object; the caller gets the row id
                // SQLite reports for the insert.
                return rowId;
            }
        }
    }
}
