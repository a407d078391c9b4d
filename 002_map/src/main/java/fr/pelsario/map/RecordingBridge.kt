package fr.pelsario.map

import android.webkit.JavascriptInterface
import fr.pelsario.map.data.TileRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * JavaScript interface for WebView to communicate with native tile recording functionality.
 */
class RecordingBridge(
    private val tileRepository: TileRepository
) {
    /**
     * Start a new recording session.
     * @return The value returned by the repository for this recording
     */
    @JavascriptInterface
    fun startRecording(): String {
        return tileRepository.startRecording()
    }

    /**
     * Stop the current recording session.
     */
    @JavascriptInterface
    fun stopRecording() {
        tileRepository.stopRecording()
    }

    /**
     * Check if currently recording.
     * @return true if recording is active
     */
    @JavascriptInterface
    fun isRecording(): Boolean {
        return tileRepository.isRecording()
    }

    /**
     * Check if a tile is already downloaded.
     * @param style The map style
     * @param z Zoom level
     * @param x Tile X coordinate
     * @param y Tile Y coordinate
     * @return true if the tile is downloaded
     */
    @JavascriptInterface
    fun isTileDownloaded(style: String, z: Int, x: Int, y: Int): Boolean {
        // Blocks the calling bridge thread until the repository finishes, so JavaScript receives a
        // plain boolean synchronously.
        return runBlocking {
            tileRepository.isTileDownloaded(style, z, x, y)
        }
    }

    /**
     * Get list of downloaded tiles for a style.
     * @param style The map style
     * @return JSON array of tile coordinates
     */
    @JavascriptInterface
    fun getDownloadedTiles(style: String): String {
        // Runs synchronously on the bridge thread and returns the complete list at once.
        return runBlocking {
            val tiles = tileRepository.getDownloadedTiles(style)
            val jsonArray = JSONArray()
            tiles.forEach { tile ->
                val jsonObject = JSONObject().apply {
                    put("z", tile.z)
                    put("x", tile.x)
                    put("y", tile.y)
                }
                jsonArray.put(jsonObject)
            }
            // Serialized as, for example, [{"z":12,"x":2048,"y":1361}]. An empty list yields "[]".
            jsonArray.toString()
        }
    }
}
