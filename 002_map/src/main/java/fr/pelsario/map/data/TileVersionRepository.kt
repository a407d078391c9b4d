/*
 * Asks a server for the current tile version sequence of a style and remembers the last value seen
 * for each style in memory. fetchCurrentSequence runs a blocking OkHttp GET on the IO dispatcher,
 * reads the JSON "sequence" field and stores only non-negative values. getKnownSequence and
 * updateKnownSequence read and overwrite that same map with no network call. Failed requests give
 * null instead of throwing.
 */
package fr.pelsario.map.data

import android.util.Log

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

class TileVersionRepository(origin: String) {
    companion object {
        private const val TAG = "TileVersionRepository"
    }

    @JvmField val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    @JvmField val versionUrl = { style: String -> "$origin/api/$style/tile-version" }

    /**
     * Shared by the fetch and both accessors; a style absent here yields null from
     * getKnownSequence.
     */
    @JvmField val knownSequences = mutableMapOf<String, Long>()

    suspend fun fetchCurrentSequence(style: String): Long? = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(versionUrl(style))
            .get()
            .build()
        // Network errors and JSON that fails to parse are logged and yield null; other exceptions
        // propagate.
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "Version check failed: ${response.code}")
                    return@withContext null
                }
                // A null body gives null. A body of {"sequence":42} stores 42 and returns it,
                // while a missing or negative field becomes -1, leaves the map unchanged and
                // returns null.
                response.body?.string()?.let { body ->
                    val json = JSONObject(body)
                    val seq = json.optLong("sequence", -1L)
                    if (seq >= 0) {
                        knownSequences[style] = seq
                        Log.d(TAG, "Server sequence for $style is $seq")
                    }
                    seq.takeIf { it >= 0 }
                }
            }
        } catch (e: IOException) {
            Log.w(TAG, "Version check error for $style", e)
            null
        } catch (e: JSONException) {
            Log.w(TAG, "Version answer for $style is not JSON", e)
            null
        }
    }

    fun getKnownSequence(style: String): Long? = knownSequences[style]

    fun updateKnownSequence(style: String, sequence: Long) {
        // Overwrites any earlier value, even with a lower one.
        knownSequences[style] = sequence
    }
}
