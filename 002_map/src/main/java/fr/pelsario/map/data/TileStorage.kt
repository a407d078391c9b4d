/*
 * Maps tile rows to PNG files under two no-backup directories: a shared cache tree laid out as
 * style/z/x/y and a download tree split by pack id. Writes copy into a temporary file and rename
 * it into place under the instance lock. Reads hand back an open stream. Deletes remove one tile,
 * wipe the whole cache or drop one pack's folder.
 */
package fr.pelsario.map.data

import android.content.Context
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class TileStorage(context: Context) {
    companion object {
        private const val TAG = "TileStorage"
    }

    val cacheRoot = File(context.noBackupFilesDir, "tile-cache")
    val downloadRoot = File(context.noBackupFilesDir, "tile-downloads")

    init {
        cacheRoot.mkdirs()
        downloadRoot.mkdirs()
    }

    fun cacheFile(style: String, z: Int, x: Int, y: Int): File =
        File(cacheRoot, "$style/$z/$x/$y.png")

    fun downloadFile(packId: String, style: String, z: Int, x: Int, y: Int): File =
        File(downloadRoot, "$packId/$style/$z/$x/$y.png")

    fun fileFor(tile: TileEntity): File {
        val pid = tile.packId
        // A DOWNLOAD row whose packId is null falls back to the cache path.
        return if (tile.type == TileType.DOWNLOAD && pid != null)
            downloadFile(pid, tile.style, tile.z, tile.x, tile.y)
        else
            cacheFile(tile.style, tile.z, tile.x, tile.y)
    }

    /** Writes to a temporary file first, then renames it into place; returns the size or -1 on failure. */
    @Synchronized
    fun writeTile(tile: TileEntity, input: InputStream): Long {
        val destination = fileFor(tile)
        destination.parentFile?.mkdirs()
        // The temporary file sits beside the destination, so the final name never shows a partly
        // copied tile.
        val tmp = File(destination.parentFile, "${destination.name}.tmp")
        try {
            FileOutputStream(tmp).use { out ->
                input.copyTo(out)
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // reach the cleanup below.
            if (!tmp.renameTo(destination)) {
                throw IOException("Failed to rename $tmp to $destination")
            }
            return destination.length()
        } catch (e: IOException) {
            Log.e(TAG, "Failed to write tile $tile", e)
            tmp.delete()
            return -1L
        }
    }

    /**
     * Returns null when the file is absent, since FileNotFoundException is an IOException; the
     * caller must close the stream.
     */
    fun readTile(tile: TileEntity): InputStream? {
        val file = fileFor(tile)
        return try {
            FileInputStream(file)
        } catch (e: IOException) {
            Log.w(TAG, "Failed to read tile file $file", e)
            null
        }
    }

    fun deleteTile(tile: TileEntity): Boolean = fileFor(tile).delete()

    fun deleteCacheFiles() {
        cacheRoot.deleteRecursively()
        // Recreates the empty root so the cache directory exists just as after construction.
        cacheRoot.mkdirs()
    }

    fun deletePackFiles(packId: String) {
        // Only this pack's subfolder is removed; the download root stays.
        File(downloadRoot, packId).deleteRecursively()
    }
}
