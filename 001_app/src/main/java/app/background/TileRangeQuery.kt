package app.background

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Checks the single tile at z/x/y for the given type.
 */
suspend fun queryTileRange(bridge: TileJavascriptBridge, type: String, z: Int, x: Int, y: Int) =
    bridge.tileRepository.isTileDownloaded(type, z, x, y)

/** The class form that TileJavascriptBridge runs (blocking) for [queryTileRange]. */
class TileDownloadedCheck(
    private val bridge: TileJavascriptBridge, private val type: String, private val z: Int, private val x: Int, private val y: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope) = queryTileRange(bridge, type, z, x, y)
}
