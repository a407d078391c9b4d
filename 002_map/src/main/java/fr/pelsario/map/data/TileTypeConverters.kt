package fr.pelsario.map.data

class TileTypeConverters {
    fun fromTileType(type: TileType): String = type.name

    /**
     * valueOf throws IllegalArgumentException for a name matching no constant.
     */
    fun toTileType(name: String): TileType = TileType.valueOf(name)
}
