package app.background

import fr.pelsario.map.MainActivity

/**
 * Clears the tile cache, then reloads the map on the UI thread.
 */
private suspend fun refreshTiles(activity: MainActivity) {
    activity.tileRepository.clearCache()
    activity.runOnUiThread { activity.loadMap() }
}
