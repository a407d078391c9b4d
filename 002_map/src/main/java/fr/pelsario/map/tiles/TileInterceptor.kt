/*
 * Serves map tiles from local storage when they are available. Each request URL is parsed into a
 * style and z/x/y values, and the repository is asked for that tile while the caller waits. A tile
 * that is found is returned as a PNG response. On a miss, a background coroutine fetches and
 * caches the tile and null is returned. While recording is on, every parsed request also starts a
 * background recordTile.
 */
package fr.pelsario.map.tiles

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import fr.pelsario.map.data.TileRepository
import fr.pelsario.map.data.TileResult
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TileInterceptor(
    private val tileRepository: TileRepository,
    internal val invalidateTile: (style: String, z: Int, x: Int, y: Int) -> Unit
) {

    /**
     * SupervisorJob stops one failed background launch from cancelling the scope, so later
     * launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun intercept(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // URLs that the parser rejects return null at once, with no repository call and no
        // background work.
        val tile = TileUrlParser.parse(url) ?: return null

        val style = tile.style
        val z = tile.z
        val x = tile.x
        val y = tile.y
        val path = "/tiles/$style/$z/$x/$y.png"

        val result = try {
            // runBlocking holds the calling thread until loadTile finishes. The lambda calls
            // invalidateTile with this tile's values.
            runBlocking { tileRepository.loadTile(style, z, x, y) { invalidateTile(style, z, x, y) } }
        } catch (t: Throwable) {
            Log.w(TAG, "Local tile load failed: $path", t)
            TileResult.NotCached
        }

        if (tileRepository.isRecording()) {
            scope.launch { tileRepository.recordTile(style, z, x, y) }
        }

        return when (result) {
            is TileResult.ServedFresh -> {
                response(result.stream)
            }
            is TileResult.ServedStale -> {
                Log.d(TAG, "Serving stale tile $path while refreshing in background")
                response(result.stream)
            }
            else -> {
                // Not available locally: let the WebView load it and cache it in the background
                scope.launch { tileRepository.fetchAndCacheTile(style, z, x, y) }
                null
            }
        }
    }

    private fun response(stream: InputStream): WebResourceResponse =
        WebResourceResponse("image/png", null, stream)

    companion object {
        private const val TAG = "TileInterceptor"
    }
}
