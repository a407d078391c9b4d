package fr.pelsario.map.data

import java.io.InputStream

/**
 * Both served variants carry an open file stream; only freshness differs. Open to the Java copies
 * of the served variants in 001_app, so any other result counts as not cached.
 */
abstract class TileResult {
    data object NotCached : TileResult()
    data class ServedFresh(val stream: InputStream) : TileResult()
    data class ServedStale(val stream: InputStream) : TileResult()
}
