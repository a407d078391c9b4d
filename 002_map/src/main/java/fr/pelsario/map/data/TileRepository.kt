/*
 * Keeps map tiles on local storage as rows of two types: cache rows, which are trimmed by the
 * eviction routine once their total size passes a setting, and download rows, which are tied to
 * the pack id of an active recording. Each store first writes the bytes through TileStorage and
 * upserts the DAO row only after a positive written size. storeLock serializes row stores so that
 * a cache write checks for, and yields to, a download row. A tile whose stored version sequence is
 * below the sequence known for its style is returned at once, while a refresh fetches it again in
 * refreshScope. recordTile does nothing until startRecording has been called.
 */
package fr.pelsario.map.data

import android.content.Context
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * origin is the base of every URL built by tileUrl and is also handed to the version repository.
 */
class TileRepository(context: Context, private val origin: String) {
    private val dao = TileDatabase.get(context).tileDao()
    private val storage = TileStorage(context)
    private val versionRepository = TileVersionRepository(origin)
    private val settingsRepository = SettingsRepository(context)

    val maxCacheSizeBytes: Flow<Long> = settingsRepository.maxCacheSizeBytes

    /**
     * Both sizes read as 0 when the DAO returns null.
     */
    suspend fun cacheSizeBytes(): Long = dao.getCacheSizeBytes() ?: 0L
    suspend fun downloadSizeBytes(): Long = dao.getDownloadSizeBytes() ?: 0L

    private val recordingState = RecordingState()

    /**
     * Held from the download check to the store of a cache row, and around the store of a
     * download row, so a download stored meanwhile is never replaced by a cache row.
     */
    private val storeLock = Mutex()

    /** Runs stale-tile refreshes so that loadTile returns the stale tile without waiting. */
    private val refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isRecording(): Boolean = recordingState.isRecording

    fun startRecording(): String = recordingState.start()
    fun stopRecording() = recordingState.stop()

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * An existing download row keeps its pack and only gets a new access time. A cache row is
     * moved into the current pack. A missing tile is fetched from the network. Nothing happens
     * unless recording is on and a pack id is set.
     */
    suspend fun recordTile(style: String, z: Int, x: Int, y: Int) {
        if (!recordingState.isRecording) return
        val packId = recordingState.packId ?: return

        val existing = dao.getTile(style, z, x, y)
        if (existing?.type == TileType.DOWNLOAD) {
            dao.updateLastAccessed(existing.id, System.currentTimeMillis())
            return
        }

        if (existing?.type == TileType.CACHE) {
            moveCacheToDownload(existing, packId)
            return
        }

        fetchAndStoreAsDownload(style, z, x, y, packId)
    }

    /**
     * Bytes are copied to the download entity before the cache file is deleted. If the read fails
     * or nothing is written, the cache tile stays as it was. The row gets the real written size
     * and is stored under storeLock.
     */
    private suspend fun moveCacheToDownload(tile: TileEntity, packId: String) {
        val updated = tile.copy(
            id = 0L,
            type = TileType.DOWNLOAD,
            packId = packId,
            lastAccessedAt = System.currentTimeMillis()
        )

        val stream = storage.readTile(tile) ?: return
        val written = storage.writeTile(updated, stream)
        if (written <= 0) return

        storage.deleteTile(tile)
        storeLock.withLock { dao.upsert(updated.copy(size = written)) }
    }

    private suspend fun fetchAndStoreAsDownload(style: String, z: Int, x: Int, y: Int, packId: String) {
        // When no sequence is known, 0 is stored. If a sequence later becomes known, for example
        // 5, loadTile will treat this tile as stale.
        val seq = versionRepository.getKnownSequence(style) ?: 0L
        val url = tileUrl(style, z, x, y)
        val bytes = fetchTileBytes(url) ?: return

        val now = System.currentTimeMillis()
        val entity = TileEntity(
            style = style, z = z, x = x, y = y,
            type = TileType.DOWNLOAD,
            packId = packId,
            size = 0L,
            fetchedAt = now,
            lastAccessedAt = now,
            versionSequence = seq,
            sourceUrl = url
        )

        val written = storage.writeTile(entity, ByteArrayInputStream(bytes))
        if (written <= 0) return
        storeLock.withLock { dao.upsert(entity.copy(size = written)) }
    }

    suspend fun isTileDownloaded(style: String, z: Int, x: Int, y: Int): Boolean {
        val tile = dao.getTile(style, z, x, y)
        return tile?.type == TileType.DOWNLOAD
    }

    suspend fun getDownloadedTiles(style: String): List<TileCoordinates> {
        return dao.getDownloadedTiles(style).map { TileCoordinates(it.z, it.x, it.y) }
    }

    /**
     * Unlike loadTile, this returns any stored row of either type, with no version check and no
     * refresh.
     */
    suspend fun resolveLocalTile(style: String, z: Int, x: Int, y: Int): InputStream? {
        val tile = dao.getTile(style, z, x, y) ?: return null
        dao.updateLastAccessed(tile.id, System.currentTimeMillis())
        return storage.readTile(tile)
    }

    /**
     * Returns NotCached when there is no row or storage cannot open its bytes. It returns
     * ServedFresh when no sequence is known or the tile's sequence is at least the known one.
     * Otherwise it returns ServedStale and starts a refresh. For example, a tile at sequence 3
     * with 5 known is served stale and refetched as sequence 5.
     */
    suspend fun loadTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
        onRefreshed: suspend () -> Unit
    ): TileResult {
        val tile = dao.getTile(style, z, x, y)
        val data = tile?.let { storage.readTile(it) }

        if (tile == null || data == null) {
            return TileResult.NotCached
        }

        dao.updateLastAccessed(tile.id, System.currentTimeMillis())
        val knownSeq = versionRepository.getKnownSequence(style)

        if (knownSeq == null || tile.versionSequence >= knownSeq) {
            return TileResult.ServedFresh(data)
        }

        Log.d("TileRepository", "Tile $style/$z/$x/$y is stale (${tile.versionSequence} < $knownSeq), refreshing")
        // The refresh runs in its own scope, so this call does not wait for it. Because of the
        // SupervisorJob, one failing refresh does not cancel the others.
        refreshScope.launch { refreshTileInBackground(style, z, x, y, knownSeq, onRefreshed) }
        return TileResult.ServedStale(data)
    }

    /**
     * The file is written before the lock is taken. If a download row appeared for these
     * coordinates meanwhile, the new cache file is deleted and the download's bytes are returned
     * instead. Returns null when the fetch fails or nothing is written.
     */
    suspend fun fetchAndCacheTile(style: String, z: Int, x: Int, y: Int): InputStream? {
        val seq = versionRepository.getKnownSequence(style) ?: 0L
        val url = tileUrl(style, z, x, y)
        val bytes = fetchTileBytes(url) ?: return null

        val now = System.currentTimeMillis()
        val entity = TileEntity(
            style = style, z = z, x = x, y = y,
            type = TileType.CACHE,
            packId = null,
            size = 0L,
            fetchedAt = now,
            lastAccessedAt = now,
            versionSequence = seq,
            sourceUrl = url
        )

        val written = storage.writeTile(entity, ByteArrayInputStream(bytes))
        if (written <= 0) return null

        storeLock.withLock {
            val existing = dao.getTile(style, z, x, y)
            if (existing?.type == TileType.DOWNLOAD) {
                Log.d("TileRepository", "Tile $style/$z/$x/$y is already downloaded; discarding cache write")
                storage.deleteTile(entity)
                return storage.readTile(existing)
            }

            dao.upsert(entity.copy(size = written))
        }
        // Eviction runs after the lock is released, so it does not hold storeLock while deleting.
        evictCacheIfNeeded()

        // The stream is reopened from storage rather than from the fetched byte array.
        val fresh = storage.readTile(entity.copy(size = written))
        return fresh
    }

    private suspend fun refreshTileInBackground(
        style: String, z: Int, x: Int, y: Int, newSeq: Long,
        onRefreshed: suspend () -> Unit
    ) {
        try {
            val url = tileUrl(style, z, x, y)
            val bytes = fetchTileBytes(url) ?: return

            val now = System.currentTimeMillis()
            val entity = TileEntity(
                style = style, z = z, x = x, y = y,
                type = TileType.CACHE,
                packId = null,
                size = 0L,
                fetchedAt = now,
                lastAccessedAt = now,
                versionSequence = newSeq,
                sourceUrl = url
            )

            val written = storage.writeTile(entity, ByteArrayInputStream(bytes))
            if (written <= 0) return

            // This is the same download check as in fetchAndCacheTile. When the check hits, the
            // refreshed bytes are dropped and onRefreshed is not called.
            storeLock.withLock {
                val existing = dao.getTile(style, z, x, y)
                if (existing?.type == TileType.DOWNLOAD) {
                    storage.deleteTile(entity)
                    return
                }

                dao.upsert(entity.copy(size = written))
            }
            evictCacheIfNeeded()
            onRefreshed()
        } catch (e: IOException) {
            Log.w("TileRepository", "Background refresh failed for $style/$z/$x/$y", e)
        }
    }

    suspend fun checkServerVersion(style: String): Long? {
        return versionRepository.fetchCurrentSequence(style)
    }

    /**
     * A limit of 0 or less turns eviction off. Tiles are removed in least-recently-accessed order
     * until the running total is at or under the limit. For example, with a limit of 100, a total
     * of 130 and LRU sizes 20, 15 and 40, the first two are removed (130 to 110 to 95) and the
     * loop stops.
     */
    suspend fun evictCacheIfNeeded() {
        val limit = settingsRepository.maxCacheSizeBytes.first()
        if (limit <= 0L) return
        var currentSize = dao.getCacheSizeBytes() ?: 0L
        if (currentSize <= limit) return

        // Each step deletes the file and then the row, and subtracts the row's recorded size.
        for (tile in dao.getCacheTilesLruOrder()) {
            if (currentSize <= limit) break
            storage.deleteTile(tile)
            dao.deleteById(tile.id)
            currentSize -= tile.size
            Log.d("TileRepository", "Evicted ${tile.style}/${tile.z}/${tile.x}/${tile.y} (${tile.size} bytes)")
        }
    }

    /**
     * Cache rows are cleared before their files are deleted.
     */
    suspend fun clearCache() {
        dao.clearCacheTiles()
        storage.deleteCacheFiles()
    }

    /**
     * For example, style s at z 3, x 4, y 5 gives "$origin/tiles/s/3/4/5.png".
     */
    fun tileUrl(style: String, z: Int, x: Int, y: Int): String = "$origin/tiles/$style/$z/$x/$y.png"

    /**
     * execute blocks the calling thread until a response or a timeout. The result is null for a
     * non-success status, a missing body, or an IOException. The use block closes the response in
     * every case.
     */
    private suspend fun fetchTileBytes(url: String): ByteArray? {
        val request = Request.Builder().url(url).get().build()
        return try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w("TileRepository", "Tile fetch failed: ${response.code} $url")
                    return@use null
                }
                response.body?.bytes()
            }
        } catch (e: IOException) {
            Log.w("TileRepository", "Tile fetch error: $url", e)
            null
        }
    }
}
