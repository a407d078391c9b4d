package fr.pelsario.map.data

/** Integer tile coordinates (`z/x/y`). */
data class TileCoordinates(
    val z: Int,
    val x: Int,
    val y: Int,
)
