package app.background

import app.tiles.TileEntity
import fr.pelsario.map.SettingsActivity

private suspend fun insertTiles(activity: SettingsActivity, tiles: ArrayList<Long>) {
    // Runs for every stored limit, moving the slider and the shown limit to the largest step within it.
    activity.settingsRepository.maxCacheSizeBytes.collect { domain ->
        val toDelete = tiles.indexOfLast { it <= domain }.coerceAtLeast(0)
        activity.cacheSlider.value = toDelete.toFloat()
        activity.maxCacheSizeText.text = activity.formatSize(tiles[toDelete])
    }
}
