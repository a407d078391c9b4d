package app.background

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Checks the single tile at z/x/y for the given style.
 */
suspend fun checkTileDownloaded(bridge: TileJavascriptBridge, style: String, z: Int, x: Int, y: Int) =
    bridge.tileRepository.isTileDownloaded(style, z, x, y)

/** The class form that TileJavascriptBridge runs (blocking) for [checkTileDownloaded]. */
class TileDownloadedCheck(
    private val bridge: TileJavascriptBridge, private val style: String, private val z: Int, private val x: Int, private val y: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope) = checkTileDownloaded(bridge, style, z, x, y)
}
