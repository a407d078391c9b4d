package app.background

import app.tiles.TileEntity
import fr.pelsario.map.SettingsActivity

private suspend fun insertTiles(activity: SettingsActivity, tiles: ArrayList<TileEntity>) {
    // Runs for every value readFlow emits, repeating delete and insert with the same tiles.
    activity.settingsRepository.readFlow.collect { domain ->
        val toDelete = activity.tileRepository.tileDao.findForDomain(domain)
        activity.tileRepository.tileDao.deleteAll(toDelete)
        activity.tileRepository.tileDao.insert(tiles)
    }
}
