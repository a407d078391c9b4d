package app.tiles

import androidx.appcompat.app.AppCompatActivity
import android.util.Log
import androidx.room.Room
import fr.pelsario.map.data.TileDatabase
import fr.pelsario.map.data.TileDao
import fr.pelsario.map.data.TileEntity
import fr.pelsario.map.data.TileStorage
import fr.pelsario.map.data.TileVersionRepository
import fr.pelsario.map.data.SettingsRepository
import fr.pelsario.map.data.TileType
import fr.pelsario.map.data.TileCoordinates
import fr.pelsario.map.data.TileResult
import fr.pelsario.map.data.TileResult.NotCached
import fr.pelsario.map.data.TileResult.ServedFresh
import fr.pelsario.map.data.TileResult.ServedStale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.InputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Stores map tiles as files with one database row each; CACHE tiles are trimmed to the configured
 * byte limit, DOWNLOAD tiles are kept.
 */
class TileRepository2(activity: AppCompatActivity, private val baseUrl: String) {

    private val tileDao: TileDao

    val tileFiles: TileStorage

    val versionRepository: TileVersionRepository

    val settings: SettingsRepository

    private val httpClient: OkHttpClient

    // While recording, requested tiles are kept as downloads of the current session.
    private val recordingState = RecordingState()

    // Runs stale-tile refreshes without holding up openTile.
    private val refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Checked again inside the lock so two repositories created at once build only one
        // database and share it.
        val db = TileDatabase.instance
            ?: synchronized(TileDatabase) {
                TileDatabase.instance
                    ?: Room
                        .databaseBuilder(
                            activity.applicationContext,
                            TileDatabase::class.java,
                            "pelsario-map-tiles.db",
                        ).build()
                        .also { TileDatabase.instance = it }
            }

        tileDao = db.tileDao()

        tileFiles = TileStorage(activity)

        // Created up front so the first write has a directory; existing directories and files are
        // left as they are.
        tileFiles.cacheRoot.mkdirs()
        tileFiles.downloadRoot.mkdirs()

        versionRepository = TileVersionRepository(baseUrl)

        settings = SettingsRepository(activity)

        httpClient =
            OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    suspend fun clearCache() {
        tileDao.clearCacheTiles()
        // Remove all cached tile files on disk, then recreate the (empty) directory so subsequent
        // cache writes have a destination. Failures here are non-fatal.
        tileFiles.cacheRoot.deleteRecursively()
        tileFiles.cacheRoot.mkdirs()
    }

    // Runs after a tile has been written to the cache. Downloads are never evicted.
    suspend fun trimCache() {
        val maxBytes = settings.maxCacheSizeBytes.first()

        // A limit of zero or less means the cache is never trimmed.
        if (maxBytes <= 0L) return

        var totalBytes = tileDao.getCacheSizeBytes() ?: 0L

        if (totalBytes <= maxBytes) return

        // cacheOldestFirst returns CACHE tiles in ascending lastAccessedAt order, so we pop from
        // the front until the cache fits.
        // `totalBytes` is reduced by the evicted tiles' sizes, so we always know the remaining
        // size without re-querying the DAO.
        val candidates = tileDao.getCacheTilesLruOrder()

        for (tile in candidates) {
            // Stops as soon as the running total fits; with a limit of 100 and a total of 130,
            // evicting tiles of 20 and 15 bytes leaves 95 and ends the loop.
            if (totalBytes <= maxBytes) break

            val f = tileFiles.fileFor(tile)

            f.delete()
            tileDao.deleteById(tile.id)
            totalBytes -= tile.size

            Log.d(
                TAG,
                "Evicted ${tile.style}/${tile.z}/${tile.x}/${tile.y} (${tile.size} bytes)",
            )
        }
    }

    // Fetches the tile from upstream, stores it as a CACHE tile and opens the stored file.
    suspend fun getTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ): InputStream? {
        // A style without a version stores the tile as version 0.
        val versionSequence = versionRepository.getKnownSequence(style) ?: 0L

        val url = buildUrl(style, z, x, y)

        val bytes = fetchBytes(url) ?: return null

        val now = System.currentTimeMillis()

        val placeholder =
            TileEntity(
                style = style,
                z = z,
                x = x,
                y = y,
                type = TileType.CACHE,
                packId = null,
                fetchedAt = now,
                lastAccessedAt = now,
                size = 0L,
                versionSequence = versionSequence,
                sourceUrl = url,
            )

        val size = tileFiles.writeTile(placeholder, bytes.inputStream())
        // A write that stored nothing is treated as a miss rather than inserting a zero-size row.
        if (size <= 0L) return null

        val final = placeholder.copy(size = size)

        // Re-check the stored row: if a download claimed this tile while we were fetching, we
        // discard our cache file.
        val existing = tileDao.getTile(style, z, x, y)
        if (existing != null && existing.type == TileType.DOWNLOAD) {
            Log.d(TAG, "Tile $style/$z/$x/$y is already downloaded; discarding cache write")
            tileFiles.fileFor(placeholder).delete()
            // Serve the downloaded tile instead.
            return tileFiles.readTile(existing)
        }

        // Inserted before trimming so the new tile counts toward the total; with lastAccessedAt of
        // now it sorts last among candidates.
        tileDao.upsert(final)

        trimCache()

        return tileFiles.readTile(final)
    }

    // Fetches from upstream and stores the tile as DOWNLOAD type.
    suspend fun downloadTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
        requestId: String?,
    ) {
        val url = buildUrl(style, z, x, y)
        val bytes = fetchBytes(url) ?: return

        val now = System.currentTimeMillis()

        val placeholder =
            TileEntity(
                style = style,
                z = z,
                x = x,
                y = y,
                type = TileType.DOWNLOAD,
                packId = requestId,
                fetchedAt = now,
                lastAccessedAt = now,
                size = 0L,
                versionSequence = versionRepository.getKnownSequence(style) ?: 0L,
                sourceUrl = url,
            )

        val size = tileFiles.writeTile(placeholder, bytes.inputStream())
        // Downloads are not evicted, so no trim follows this insert.
        if (size <= 0L) return

        tileDao.upsert(placeholder.copy(size = size))
    }

    private suspend fun fetchBytes(url: String): ByteArray? {
        val request =
            Request
                .Builder()
                .url(url)
                .get()
                .build()

        return try {
            httpClient.newCall(request).execute().use { response ->
                if (response.code !in 200..299) {
                    Log.w(TAG, "Tile fetch failed: ${response.code} $url")
                    // This returns from fetchBytes itself, and use still closes the response; any
                    // non-2xx status yields null.
                    return null
                }
                // A missing body also yields null, which callers treat like a failed fetch.
                response.body?.bytes()
            }
        } catch (e: IOException) {
            Log.w(TAG, "Tile fetch error: $url", e)
            null
        }
    }

    // Lists the downloaded tiles of a style.
    suspend fun listDownloads(style: String): List<TileCoordinates> =
        tileDao.getDownloadedTiles(style).map {
            TileCoordinates(z = it.z, x = it.x, y = it.y)
        }

    // Checks whether a specific tile is downloaded.
    suspend fun isDownloaded(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ): Boolean {
        // A tile present only as a cache row reports false.
        val tile = tileDao.getTile(style, z, x, y) ?: return false
        return tile.type == TileType.DOWNLOAD
    }

    // Opens the stored tile, if any. A tile whose version is older than the style's current
    // version is served as stale and refreshed from upstream in the background.
    suspend fun openTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
        refresher: suspend () -> Unit,
    ): TileResult {
        // Read the current DB row; a missing row or file means there's nothing to serve.
        val tile = tileDao.getTile(style, z, x, y)
        val inputStream = tile?.let { tileFiles.readTile(it) }

        // A row whose file can no longer be opened is reported missing, the same as no row.
        if (tile == null || inputStream == null) return NotCached

        val knownSequence = versionRepository.getKnownSequence(style)

        // Touch lastAccessedAt before deciding, for cache and download tiles alike.
        tileDao.updateLastAccessed(tile.id, System.currentTimeMillis())

        // If the style has no version, always serve what's stored.
        if (knownSequence == null || tile.versionSequence >= knownSequence) {
            return ServedFresh(inputStream)
        }

        Log.d(
            TAG,
            "Tile $style/$z/$x/$y is stale (${tile.versionSequence} < $knownSequence), refreshing",
        )
        // The refresh is launched, not awaited, so the caller gets the stream opened on the
        // stored file without waiting for the fetch.
        refreshScope.launch { refreshTile(style, z, x, y, knownSequence, refresher) }

        return ServedStale(inputStream)
    }

    suspend fun refreshInBackground(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ) {
        // Outside a recording session, or without a session id, background requests store nothing.
        if (!recordingState.recording) return

        val requestId = recordingState.sessionId ?: return

        val tile = tileDao.getTile(style, z, x, y)
        if (tile != null && tile.type == TileType.DOWNLOAD) {
            // Already downloaded: only touch lastAccessedAt.
            tileDao.updateLastAccessed(tile.id, System.currentTimeMillis())
            return
        }

        if (tile != null && tile.type == TileType.CACHE) {
            // Promote the cached tile to a download by copying its file instead of refetching.
            val promoted =
                tile.copy(
                    id = 0L,
                    type = TileType.DOWNLOAD,
                    packId = requestId,
                    lastAccessedAt = System.currentTimeMillis(),
                )
            val stream = tileFiles.readTile(tile)
            if (stream != null) {
                val size = tileFiles.writeTile(promoted, stream)
                // The cache file is deleted only after the copy wrote a positive size, so a failed
                // copy leaves the cached tile servable.
                if (size > 0L) {
                    tileFiles.fileFor(tile).delete()
                    tileDao.upsert(promoted.copy(size = size))
                }
            }
            return
        }

        // Not stored yet: fetch it from upstream as a download of this session.
        downloadTile(style, z, x, y, requestId)
    }

    // Fetches from upstream and writes to cache with the given version, then runs the refresher.
    suspend fun refreshTile(
        style: String,
        z: Int,
        x: Int,
        y: Int,
        knownSequence: Long,
        refresher: suspend () -> Unit,
    ) {
        val url = buildUrl(style, z, x, y)

        // Log failures but don't fail the original request. The next access will try again.
        try {
            val bytes = fetchBytes(url) ?: return

            val now = System.currentTimeMillis()

            val placeholder =
                TileEntity(
                    style = style,
                    z = z,
                    x = x,
                    y = y,
                    type = TileType.CACHE,
                    packId = null,
                    fetchedAt = now,
                    lastAccessedAt = now,
                    size = 0L,
                    versionSequence = knownSequence,
                    sourceUrl = url,
                )

            val size = tileFiles.writeTile(placeholder, bytes.inputStream())
            if (size <= 0L) return

            // A download of this tile takes precedence over the refreshed cache copy.
            val existing = tileDao.getTile(style, z, x, y)
            if (existing != null && existing.type == TileType.DOWNLOAD) {
                tileFiles.fileFor(placeholder).delete()
                return
            }

            tileDao.upsert(placeholder.copy(size = size))

            trimCache()

            // Runs only after a new cache row is stored; a failed fetch, an empty write or an
            // existing download skip it.
            refresher()
        } catch (e: IOException) {
            Log.w(TAG, "Background refresh failed for $style/$z/$x/$y", e)
        }
    }

    /**
     * For style "s" at z 3, x 4, y 2 this gives "$baseUrl/tiles/s/3/4/2.png".
     */
    fun buildUrl(
        style: String,
        z: Int,
        x: Int,
        y: Int,
    ): String = "$baseUrl/tiles/$style/$z/$x/$y.png"

    companion object {
        private const val TAG = "TileRepository"
    }
}
