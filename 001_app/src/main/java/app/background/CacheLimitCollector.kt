package app.background

import fr.pelsario.map.SettingsActivity

private suspend fun showStoredCacheLimit(activity: SettingsActivity, steps: ArrayList<Long>) {
    // Runs for every stored limit, moving the slider and the shown limit to the largest step within it.
    activity.settingsRepository.maxCacheSizeBytes.collect { maxSize ->
        val selectedIndex = steps.indexOfLast { it <= maxSize }.coerceAtLeast(0)
        activity.cacheSlider.value = selectedIndex.toFloat()
        activity.maxCacheSizeText.text = activity.formatSize(steps[selectedIndex])
    }
}
