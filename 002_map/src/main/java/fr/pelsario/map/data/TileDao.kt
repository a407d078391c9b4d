package fr.pelsario.map.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface TileDao {
    @Upsert
    suspend fun upsert(tile: TileEntity): Long

    /**
     * Matches on style and z/x/y only, so it removes the row whether it is a cache or a download
     * tile.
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
     * Serves only cache rows (is_download = 0), so a downloaded tile with the same coordinates is
     * never returned here.
     */
    @Query("SELECT * FROM tiles WHERE style = :style AND z = :z AND x = :x AND y = :y AND is_download = 0")
    suspend fun getTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ): TileEntity?

    @Query("SELECT SUM(LENGTH(data)) FROM tiles WHERE is_download = 0")
    suspend fun getCacheSizeBytes(): Long?

    @Query("SELECT COUNT(*) FROM tiles WHERE is_download = 0")
    suspend fun getCacheTileCount(): Int

    /**
     * SUM over zero matching rows yields NULL, which is why these size queries return a nullable
     * Long.
     */
    @Query("SELECT SUM(LENGTH(data)) FROM tiles WHERE is_download = 1")
    suspend fun getDownloadSizeBytes(): Long?

    @Query("SELECT COUNT(*) FROM tiles WHERE is_download = 1")
    suspend fun getDownloadTileCount(): Int

    @Query("SELECT * FROM tiles WHERE is_download = 1 AND style = :style ORDER BY z, x, y")
    suspend fun getDownloadedTiles(style: String): List<TileEntity>

    /**
     * Least recently accessed first, which is the order an LRU eviction walks.
     */
    @Query("SELECT * FROM tiles WHERE is_download = 0 ORDER BY last_accessed_at ASC")
    suspend fun getCacheTilesLruOrder(): List<TileEntity>

    /**
     * Cache tiles whose stored sequence is missing or differs from [sequence],
     * returned oldest-access-first.
     */
    @Query(
        """
        SELECT * FROM tiles
        WHERE is_download = 0
          AND style = :style
          AND (sequence IS NULL OR sequence != :sequence)
        ORDER BY last_accessed_at ASC
        """,
    )
    suspend fun getStaleCacheTiles(
        style: String,
        sequence: Long,
    ): List<TileEntity>

    /** Stamp every cache row of [style] with [sequence]. */
    @Query("UPDATE tiles SET sequence = :sequence WHERE is_download = 0 AND style = :style")
    suspend fun markCacheVersion(
        style: String,
        sequence: Long,
    )

    /** Download tiles whose stored sequence is missing or differs from [sequence]. */
    @Query(
        """
        SELECT * FROM tiles
        WHERE is_download = 1
          AND style = :style
          AND (sequence IS NULL OR sequence != :sequence)
        ORDER BY z, x, y
        """,
    )
    suspend fun getStaleDownloadTiles(
        style: String,
        sequence: Long,
    ): List<TileEntity>

    /**
     * Deletes only cache rows, so downloaded tiles survive a cache clear.
     */
    @Query("DELETE FROM tiles WHERE is_download = 0")
    suspend fun clearCacheTiles()

    @Query("UPDATE tiles SET last_accessed_at = :timestamp WHERE id = :id")
    suspend fun updateLastAccessed(
        id: Long,
        timestamp: Long,
    )
}
