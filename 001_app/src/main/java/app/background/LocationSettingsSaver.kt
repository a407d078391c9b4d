package app.background

import androidx.datastore.preferences.core.edit
import app.tiles.SaveLocationTask
import fr.pelsario.map.MainActivity

private suspend fun saveLocation(activity: MainActivity, lat: Double, lon: Double) {
    // DataStore applies this transform atomically and resumes once it is persisted.
    activity.settingsRepository.dataStore.edit(SaveLocationTask(lat, lon, null))
}
