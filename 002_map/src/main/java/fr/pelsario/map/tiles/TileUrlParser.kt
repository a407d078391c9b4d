/*
 * Turns a tile URL into a TileUrl. It drops any scheme and host, then matches the rest against
 * /tiles/<style>/<z>/<x>/<y>.png, and anything else gives null.
 */
package fr.pelsario.map.tiles

import java.util.regex.Pattern

object TileUrlParser {

    private val pattern = Pattern.compile(
        "^/tiles/([a-z0-9_-]+)/(\\d+)/(\\d+)/(\\d+)\\.png$"
    )

    fun parse(url: String): TileUrl? {
        val path = extractPath(url) ?: return null
        val matcher = pattern.matcher(path)
        if (!matcher.matches()) return null
        val style = matcher.group(1)!!
        // toInt throws NumberFormatException when a digit run is too large for Int.
        val z = matcher.group(2)!!.toInt()
        val x = matcher.group(3)!!.toInt()
        val y = matcher.group(4)!!.toInt()
        return TileUrl(style, z, x, y)
    }

    private fun extractPath(url: String): String? {
        var rest = url
        val schemeEnd = rest.indexOf("://")
        if (schemeEnd != -1) {
            rest = rest.substring(schemeEnd + 3)
        }
        val pathStart = rest.indexOf('/')
        if (pathStart == -1) return null
        return rest.substring(pathStart)
    }
}
