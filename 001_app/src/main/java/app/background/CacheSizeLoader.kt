package app.background

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.tiles.TileQueryCallable
import fr.pelsario.map.R
import fr.pelsario.map.SettingsActivity

private suspend fun loadCacheSizes(activity: SettingsActivity) {
    // COALESCE turns the SUM over no matching rows into 0 rather than NULL, so an empty cache
    // shows as zero.
    val cacheQuery = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(size), 0) FROM tiles WHERE type = 'CACHE'", 0)
    val cached = activity.tileRepository.cacheSizeBytes()
    val downloadQuery = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(size), 0) FROM tiles WHERE type = 'DOWNLOAD'", 0)
    // This read starts only after the cache total has returned, so both labels below are set
    // together.
    val downloaded = activity.tileRepository.downloadSizeBytes()
    activity.cacheSizeText.text = activity.getString(R.string.cache_size_value, activity.formatSize(cached))
    activity.downloadSizeText.text = activity.getString(R.string.download_size_value, activity.formatSize(downloaded))
}
