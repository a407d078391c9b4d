/*
 * Value type for one tile address (zoom plus x and y), compared and hashed on all three fields so
 * equal addresses match as map or set keys.
 */
package app.tiles;

/**
 * Tile coordinates at a specific zoom level
 */
public final class TileCoordinates2 {
    public final int zoom;
    public final int tileX;
    public final int tileY;

    public TileCoordinates2(int zoom, int tileX, int tileY) {
        this.zoom = zoom;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TileCoordinates2)) return false;
        TileCoordinates2 that = (TileCoordinates2) other;
        return zoom == that.zoom &&
                tileX == that.tileX &&
                tileY == that.tileY;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: for zoom 1, x 2, y 3 this gives 1 * 31 + 2 = 33,
        // then 33 * 31 + 3 = 1026.
        int result = Integer.hashCode(zoom);
        result = 31 * result + Integer.hashCode(tileX);
        result = 31 * result + Integer.hashCode(tileY);
        return result;
    }

    @Override
    public String toString() {
        return "TileCoordinates(z=" + zoom + ", x=" + tileX + ", y=" + tileY + ")";
    }
}
