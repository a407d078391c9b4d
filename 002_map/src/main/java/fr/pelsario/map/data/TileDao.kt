/*
 * Room queries over the tiles table, where each row is a tile keyed by style, z, x and y and typed
 * CACHE or DOWNLOAD. Cache rows can be totalled, listed least recently accessed first, checked and
 * stamped against a version sequence, and cleared in bulk. Download rows are totalled and listed
 * in z/x/y order.
 */
package fr.pelsario.map.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TileDao {
    /**
     * Replaces the tile's one row (unique style/z/x/y), whatever its id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(tile: TileEntity): Long

    /**
     * Ignores type, so a download tile at the same style and position is deleted as well.
     */
    @Query("DELETE FROM tiles WHERE style = :style AND z = :z AND x = :x AND y = :y")
    suspend fun deleteTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    )

    @Query("DELETE FROM tiles WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * The tile's row, whether it is a cache or a download tile.
     */
    @Query("SELECT * FROM tiles WHERE style = :style AND z = :z AND x = :x AND y = :y")
    suspend fun getTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ): TileEntity?

    @Query("SELECT SUM(size) FROM tiles WHERE type = 'CACHE'")
    suspend fun getCacheSizeBytes(): Long?

    @Query("SELECT COUNT(*) FROM tiles WHERE type = 'CACHE'")
    suspend fun getCacheTileCount(): Int

    /**
     * SQL SUM over no rows yields NULL, hence Long?; with no download tiles this returns null, not
     * 0.
     */
    @Query("SELECT SUM(size) FROM tiles WHERE type = 'DOWNLOAD'")
    suspend fun getDownloadSizeBytes(): Long?

    @Query("SELECT COUNT(*) FROM tiles WHERE type = 'DOWNLOAD'")
    suspend fun getDownloadTileCount(): Int

    @Query("SELECT * FROM tiles WHERE type = 'DOWNLOAD' AND style = :style ORDER BY z, x, y")
    suspend fun getDownloadedTiles(style: String): List<TileEntity>

    /**
     * Spans every style, and its first element is the cache row accessed longest ago.
     */
    @Query("SELECT * FROM tiles WHERE type = 'CACHE' ORDER BY lastAccessedAt ASC")
    suspend fun getCacheTilesLruOrder(): List<TileEntity>

    /**
     * Cache tiles whose stored sequence is missing or differs from [sequence],
     * returned oldest-access-first.
     */
    @Query(
        """
        SELECT * FROM tiles
        WHERE type = 'CACHE'
          AND style = :style
          AND (versionSequence IS NULL OR versionSequence != :sequence)
        ORDER BY lastAccessedAt ASC
        """,
    )
    /**
     * The IS NULL test is needed because NULL != :sequence is not true in SQL, so unstamped rows
     * would be skipped. With sequence 7, rows holding 5 or NULL match and a row holding 7 does
     * not.
     */
    suspend fun getStaleCacheTiles(
        style: String,
        sequence: Long,
    ): List<TileEntity>

    /** Stamp every cache row of [style] with [sequence]. */
    @Query("UPDATE tiles SET versionSequence = :sequence WHERE type = 'CACHE' AND style = :style")
    suspend fun markCacheVersion(
        style: String,
        sequence: Long,
    )

    /** Download tiles whose stored sequence is missing or differs from [sequence]. */
    @Query(
        """
        SELECT * FROM tiles
        WHERE type = 'DOWNLOAD'
          AND style = :style
          AND (versionSequence IS NULL OR versionSequence != :sequence)
        ORDER BY z, x, y
        """,
    )
    /**
     * Same NULL rule as the cache query, but ordered by z, x, y rather than by last access.
     */
    suspend fun getStaleDownloadTiles(
        style: String,
        sequence: Long,
    ): List<TileEntity>

    /**
     * Only CACHE rows go, so download tiles survive.
     */
    @Query("DELETE FROM tiles WHERE type = 'CACHE'")
    suspend fun clearCacheTiles()

    /**
     * An id with no row updates nothing and raises no error.
     */
    @Query("UPDATE tiles SET lastAccessedAt = :timestamp WHERE id = :id")
    suspend fun updateLastAccessed(
        id: Long,
        timestamp: Long,
    )
}
