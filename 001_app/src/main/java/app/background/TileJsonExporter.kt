/*
 * Turns one style's downloaded tiles into a JSON array string, and wraps that in a class usable as
 * a coroutine block that returns the string.
 */
package app.background

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

suspend fun exportTiles(bridge: TileJavascriptBridge, style: String): String {
    val tiles = bridge.tileRepository.getDownloadedTiles(style)
    // One object per tile, in the order the repository returns them; an empty tile list yields the
    // string [].
    return JSONArray().apply {
        for (t in tiles) {
            put(JSONObject().apply {
                put("z", t.z)
                put("x", t.x)
                put("y", t.y)
            })
        }
    }.toString()
}

/** The class form that TileJavascriptBridge runs (blocking) for [exportTiles]. */
class DownloadedTilesQuery(
    private val bridge: TileJavascriptBridge, private val style: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope) = exportTiles(bridge, style)
}
