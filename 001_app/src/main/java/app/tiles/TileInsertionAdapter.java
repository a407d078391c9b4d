/*
 * Room insertion adapter for TileEntity: createQuery supplies an INSERT OR REPLACE over all twelve
 * tile columns, and bind fills the twelve placeholders from one entity. nullif(?, 0) stores an id
 * of 0 as NULL so the database assigns a new row id. Under OR REPLACE, a row that conflicts with
 * the new one is deleted first.
 */
package app.tiles;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelsario.map.data.TileDatabase_Impl;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds a TileEntity to the statement from createQuery(). The bind indices in bind must follow the column order
 * written there.
 */
public final class TileInsertionAdapter extends EntityInsertionAdapter {
    public final TileDao dao;

    public TileInsertionAdapter(TileDao tileDao, TileDatabase_Impl tileDatabase_Impl) {
        super(tileDatabase_Impl);
        this.dao = tileDao;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `tiles` (`id`,`style`,`z`,`x`,`y`,`type`,`packId`,`size`,`fetchedAt`,`lastAccessedAt`,`versionSequence`,`sourceUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TileEntity tileEntity = (TileEntity) entity;
        statement.bindLong(1, tileEntity.id);
        statement.bindString(2, tileEntity.style);
        statement.bindLong(3, tileEntity.z);
        statement.bindLong(4, tileEntity.x);
        statement.bindLong(5, tileEntity.y);
        Object converter = dao.transactionExecutor;
        TileSource type = tileEntity.type;
        Intrinsics.checkNotNullParameter(type, "type");
        // The enum is stored by name and read back with TileSource.valueOf, so renaming a constant
        // makes existing rows unreadable.
        statement.bindString(6, type.name());
        String packId = tileEntity.packId;
        // A null packId binds SQL NULL.
        if (packId == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, packId);
        }
        statement.bindLong(8, tileEntity.size);
        statement.bindLong(9, tileEntity.fetchedAt);
        statement.bindLong(10, tileEntity.lastAccessedAt);
        statement.bindLong(11, tileEntity.versionSequence);
        statement.bindString(12, tileEntity.sourceUrl);
    }
}
