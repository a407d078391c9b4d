/*
 * Room row for one stored map tile image, unique per style, zoom and x/y position, recording
 * whether it is cached or downloaded, its pack, size, timestamps and version sequence.
 */
package fr.pelsario.map.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "tiles", indices = [Index(value = ["style", "z", "x", "y"], unique = true)])
data class TileEntity(
    @PrimaryKey(autoGenerate = true)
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
