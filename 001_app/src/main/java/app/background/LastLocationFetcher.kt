/*
 * Recenters the map WebView on the current or last known location, else the stored one, and does
 * nothing when neither exists.
 */
package app.background

import fr.pelsario.map.MainActivity
import kotlinx.coroutines.flow.first

private suspend fun fetchLastLocation(activity: MainActivity) {
    val lastLocation = activity.currentOrLastKnownLocation()
        ?: activity.settingsRepository.lastLocation.first()
    if (lastLocation != null) {
        activity.runOnUiThread { activity.webView.evaluateJavascript("window.PelsarioMap.recenter(${lastLocation.lat}, ${lastLocation.lng}, ${lastLocation.zoom});", null) }
    }
}
