/*
 * An enum with two constants, CACHE and DOWNLOAD.
 */
package app.tiles;

public enum TileSource {
    CACHE,
    DOWNLOAD
}
