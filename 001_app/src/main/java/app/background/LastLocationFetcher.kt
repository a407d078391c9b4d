package app.background

import fr.pelsario.map.MainActivity
import kotlinx.coroutines.flow.first

private suspend fun fetchLastLocation(activity: MainActivity) {
    // When no current or last-known fix exists, falls back to the first stored value.
    val lastLocation = activity.currentOrLastKnownLocation()
        ?: activity.settingsRepository.writeFlow.first()
    // Both sources may be null; then nothing is shown.
    if (lastLocation != null) {
        activity.runOnUiThread { activity.showLocation(lastLocation) }
    }
}
