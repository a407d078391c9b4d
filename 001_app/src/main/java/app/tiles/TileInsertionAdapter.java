package app.tiles;

import fr.pelsario.map.data.TileDatabase_Impl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds a TileEntity to the statement from l(). The bind indices in p must follow the column order
 * written there.
 */
public final class TileInsertionAdapter extends j0.g_2 {
    public final TileDao dao;

    public TileInsertionAdapter(TileDao tileDao, TileDatabase_Impl tileDatabase_Impl) {
        super(tileDatabase_Impl);
        this.dao = tileDao;
    }

    @Override
    public final String l() {
        // nullif(?, 0) binds NULL in place of id 0, the id the shorter TileEntity constructor
        // sets.
        return "INSERT OR REPLACE INTO `tiles` (`id`,`style`,`z`,`x`,`y`,`type`,`packId`,`size`,`fetchedAt`,`lastAccessedAt`,`versionSequence`,`sourceUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void p(o0.i statement, Object entity) {
        TileEntity tileEntity = (TileEntity) entity;
        statement.s(1, tileEntity.id);
        // l takes the value first and the index second, while s takes the index first.
        statement.l(tileEntity.style, 2);
        statement.s(3, tileEntity.z);
        statement.s(4, tileEntity.x);
        statement.s(5, tileEntity.y);
        Object converter = dao.transactionExecutor;
        TileSource type = tileEntity.type;
        Intrinsics.checkNotNullParameter(type, "type");
        // type is stored by its enum name, the form TileSource.valueOf reads back.
        statement.l(type.name(), 6);
        String packId = tileEntity.packId;
        // A null packId goes through k(7) instead of l.
        if (packId == null) {
            statement.k(7);
        } else {
            statement.l(packId, 7);
        }
        statement.s(8, tileEntity.size);
        statement.s(9, tileEntity.fetchedAt);
        statement.s(10, tileEntity.lastAccessedAt);
        statement.s(11, tileEntity.versionSequence);
        statement.l(tileEntity.sourceUrl, 12);
    }
}
