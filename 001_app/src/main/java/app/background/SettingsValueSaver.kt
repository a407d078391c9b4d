package app.background

import androidx.datastore.preferences.core.edit
import app.tiles.SaveCacheSizeTask
import fr.pelsario.map.SettingsActivity

private suspend fun saveCacheSize(activity: SettingsActivity, size: Long) {
    // Resumes once the DataStore transaction applying SaveCacheSizeTask has been written.
    activity.settingsRepository.dataStore.edit(SaveCacheSizeTask(size, null))
}
