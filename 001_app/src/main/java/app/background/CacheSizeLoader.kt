package app.background

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.tiles.TileQueryCallable
import fr.pelsario.map.R
import fr.pelsario.map.SettingsActivity

private suspend fun loadCacheSizes(activity: SettingsActivity) {
    val dao = activity.tileRepository.tileDao
    // COALESCE turns the SUM over no matching rows into 0 rather than NULL, so an empty cache
    // shows as zero.
    val cacheQuery = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(size), 0) FROM tiles WHERE type = 'CACHE'", 0)
    val cached = CoroutinesRoom.execute(dao.db, false, CancellationSignal(), TileQueryCallable(dao, cacheQuery, 2))
    val downloadQuery = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(size), 0) FROM tiles WHERE type = 'DOWNLOAD'", 0)
    // This read starts only after the cache total has returned, so both labels below are set
    // together.
    val downloaded = CoroutinesRoom.execute(dao.db, false, CancellationSignal(), TileQueryCallable(dao, downloadQuery, 3))
    activity.cacheSizeText.text = activity.getString(R.string.settings_cache_size, activity.formatSize(cached))
    activity.downloadSizeText.text = activity.getString(R.string.settings_cache_usage, activity.formatSize(downloaded))
}
