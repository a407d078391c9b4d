package fr.pelsario.map.data

import java.io.InputStream

/**
 * Both served variants carry an open file stream; only freshness differs.
 */
sealed class TileResult {
    data object NotCached : TileResult()
    data class ServedFresh(val stream: InputStream) : TileResult()
    data class ServedStale(val stream: InputStream) : TileResult()
}
