/*
 * Stores a latitude and longitude as the last location, always at zoom 14, wrapped in a class so
 * it can be launched as a coroutine block.
 */
package app.background

import androidx.datastore.preferences.core.edit
import app.tiles.SaveLocationTask
import fr.pelsario.map.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun saveLocation(activity: MainActivity, lat: Double, lon: Double) {
    activity.settingsRepository.saveLastLocation(lat, lon, 14.0)
}

/** The class form that LocationUpdateCallback launches for [saveLocation]. */
class LocationSettingsSaver(
    private val activity: MainActivity, private val lat: Double, private val lon: Double,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invocation saves the coordinates held by this instance.
     */
    override suspend fun invoke(scope: CoroutineScope) = saveLocation(activity, lat, lon)
}
