/*
 * Holds the style and z, x, y values parsed from one tile path.
 */
package fr.pelsario.map.tiles

data class TileUrl(val style: String, val z: Int, val x: Int, val y: Int)
