package app.background

/**
 * Checks the single tile at z/x/y for the given type.
 */
suspend fun queryTileRange(bridge: TileJavascriptBridge, type: String, z: Int, x: Int, y: Int) =
    bridge.tileRepository.isDownloaded(type, z, x, y)
