/*
 * Keeps two settings in the shared preferences store: a cache size limit and the last map center
 * with zoom. Reads are Flows mapped from the store's data, so collectors see each later write. The
 * suspend setters go through edit, and getLastLocation takes one snapshot.
 */
package fr.pelsario.map.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's one preferences store, shared by every [SettingsRepository]. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Thin wrapper over Preferences DataStore for simple key/value settings.
 *
 * Values are exposed as [Flow]s.
 */
class SettingsRepository(context: Context) {
    private val dataStore: DataStore<Preferences> = context.dataStore

    /** Maximum cache size in bytes. Defaults to 500 MB. */
    val maxCacheSizeBytes: Flow<Long> =
        dataStore.data.map { it[MAX_CACHE_SIZE_BYTES] ?: DEFAULT_MAX_CACHE_SIZE_BYTES }

    /** Last-known map center + zoom. */
    val lastLocation: Flow<SavedLocation?> =
        dataStore.data.map { prefs ->
            val lat = prefs[LAST_LAT]
            val lng = prefs[LAST_LNG]
            val zoom = prefs[LAST_ZOOM]
            // Latitude and longitude must both be stored or the result is null, while a missing
            // zoom alone falls back: lat 48.8 and lng 2.3 with no zoom give SavedLocation(48.8,
            // 2.3, 14.0).
            if (lat != null && lng != null) SavedLocation(lat, lng, zoom ?: DEFAULT_INITIAL_ZOOM) else null
        }

    suspend fun setMaxCacheSizeBytes(bytes: Long) {
        // Only a lower bound is applied. Asking for 10 MB stores 52,428,800 bytes (50 MB), zero or
        // negative input stores the same, and larger values are kept as given.
        dataStore.edit { it[MAX_CACHE_SIZE_BYTES] = bytes.coerceAtLeast(MIN_CACHE_SIZE_BYTES) }
    }

    suspend fun saveLastLocation(
        lat: Double,
        lng: Double,
        zoom: Double,
    ) {
        // All three keys are written in one edit transaction, so lastLocation never emits old and
        // new coordinates mixed.
        dataStore.edit {
            it[LAST_LAT] = lat
            it[LAST_LNG] = lng
            it[LAST_ZOOM] = zoom
        }
    }

    suspend fun getLastLocation(): SavedLocation? = lastLocation.first()

    companion object {
        const val MIN_CACHE_SIZE_BYTES = 50L * 1024 * 1024
        const val DEFAULT_MAX_CACHE_SIZE_BYTES = 500L * 1024 * 1024
        const val DEFAULT_INITIAL_ZOOM = 14.0

        @JvmField val MAX_CACHE_SIZE_BYTES = longPreferencesKey("max_cache_size_bytes")
        @JvmField val LAST_LAT = doublePreferencesKey("last_lat")
        @JvmField val LAST_LNG = doublePreferencesKey("last_lng")
        @JvmField val LAST_ZOOM = doublePreferencesKey("last_zoom")
    }
}
