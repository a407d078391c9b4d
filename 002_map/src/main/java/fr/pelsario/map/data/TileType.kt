/*
 * Marks whether a tile lives in the shared cache or in a downloaded pack.
 */
package fr.pelsario.map.data

enum class TileType {
    CACHE,
    DOWNLOAD
}
