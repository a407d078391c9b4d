/*
 * Stores a maximum cache size in bytes through the settings repository, wrapped in a class so it
 * can be launched as a coroutine block taking a scope.
 */
package app.background

import androidx.datastore.preferences.core.edit
import app.tiles.SaveCacheSizeTask
import fr.pelsario.map.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun saveCacheSize(activity: SettingsActivity, size: Long) {
    activity.settingsRepository.setMaxCacheSizeBytes(size)
}

/** The class form that CacheSizeSliderListener launches for [saveCacheSize]. */
class SettingsValueSaver(
    private val activity: SettingsActivity, private val size: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invocation saves the size given at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = saveCacheSize(activity, size)
}
