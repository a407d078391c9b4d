package app.tiles;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Stand-in for the tile DAO's shared statements, one per index, with the SQL of the tiles table
 * (columns as the entity names them).
 */
public final class TileStatement extends SharedSQLiteStatement {
    private final int index;

    public TileStatement(RoomDatabase database, int index) {
        super(database);
        this.index = index;
    }

    @Override
    protected String createQuery() {
        switch (index) {
            case 21:
                return "DELETE FROM tiles WHERE id = ?";
            case 22:
                return "DELETE FROM tiles WHERE style = ? AND z = ? AND x = ? AND y = ?";
            case 23:
                return "DELETE FROM tiles WHERE type = 'CACHE'";
            case 24:
                return "UPDATE tiles SET lastAccessedAt = ? WHERE id = ?";
            case 25:
                return "UPDATE tiles SET versionSequence = ? WHERE type = 'CACHE' AND style = ?";
            default:
                throw new IllegalArgumentException("No tile statement " + index);
        }
    }
}
