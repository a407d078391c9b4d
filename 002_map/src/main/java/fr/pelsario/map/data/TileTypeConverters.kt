/*
 * Room converters that store TileType as its constant name.
 */
package fr.pelsario.map.data

import androidx.room.TypeConverter

class TileTypeConverters {
    @TypeConverter
    fun fromTileType(type: TileType): String = type.name

    @TypeConverter
    fun toTileType(name: String): TileType = TileType.valueOf(name)
}
