package app.background

import org.json.JSONArray
import org.json.JSONObject

suspend fun exportTiles(bridge: TileJavascriptBridge, type: String): String {
    val tiles = bridge.tileRepository.listDownloads(type)
    // Produces an array of {z, x, y} objects; no downloads gives "[]".
    return JSONArray().apply {
        for (t in tiles) {
            put(JSONObject().apply {
                put("z", t.zoom)
                put("x", t.tileX)
                put("y", t.tileY)
            })
        }
    }.toString()
}
