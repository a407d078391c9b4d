/*
 * Reads the cached and downloaded byte sizes from the tile repository and shows each, formatted,
 * in its own text view of the settings activity.
 */
package app.background

import fr.pelsario.map.R
import fr.pelsario.map.SettingsActivity

private suspend fun loadCacheSizes(activity: SettingsActivity) {
    val cached = activity.tileRepository.cacheSizeBytes()
    val downloaded = activity.tileRepository.downloadSizeBytes()
    activity.cacheSizeText.text = activity.getString(R.string.cache_size_value, activity.formatSize(cached))
    activity.downloadSizeText.text = activity.getString(R.string.download_size_value, activity.formatSize(downloaded))
}
