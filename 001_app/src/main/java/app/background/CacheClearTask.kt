/*
 * Clears the tile repository's cache, then has the activity refresh usage.
 */
package app.background

import fr.pelsario.map.SettingsActivity

private suspend fun clearCache(activity: SettingsActivity) {
    activity.tileRepository.clearCache()
    activity.refreshUsage()
}
