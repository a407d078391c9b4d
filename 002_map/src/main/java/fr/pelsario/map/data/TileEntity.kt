package fr.pelsario.map.data

/**
 * One cached or downloaded tile; the file path is derived from these fields.
 */
data class TileEntity(
    val id: Long = 0,
    val style: String,
    val z: Int,
    val x: Int,
    val y: Int,
    val type: TileType,
    val packId: String?,
    val size: Long,
    val fetchedAt: Long,
    val lastAccessedAt: Long,
    val versionSequence: Long,
    val sourceUrl: String
)
