/*
 * Forwards device location fixes from LocationManager to the onLocationUpdate callback, with start
 * and stop entry points that JavaScript can call. Both entry points post their work to the main
 * looper, and every location callback also runs there, so the listener list and bestLocation are
 * read and written on one thread. A start clears earlier listeners, picks enabled providers, emits
 * the newest last-known fix, asks each provider for a one-shot fix on Android 11 and later, and
 * then registers continuous listeners. Every fix passes through emitLocation, which forwards it
 * only when it beats the stored best; a stop unregisters and resets that best.
 */
package fr.pelsario.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/**
 * Provides native location updates (via LocationManager) directly to the WebView.
 */
class NativeLocationBridge(
    private val context: Context,
    private val onLocationUpdate: (Double, Double, Float) -> Unit,
    private val onError: (String) -> Unit
) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs each command by posting it to the main handler, so getCurrentLocation results arrive on
     * the same thread as the listener callbacks and never race with start or stop.
     */
    private val mainExecutor = Executor { command -> mainHandler.post(command) }
    /**
     * Holds the listeners from the latest start; the one-shot callbacks treat an empty list as
     * stopped.
     */
    private val listeners = mutableListOf<LocationListener>()
    /**
     * Last fix actually forwarded; it is null after each start or stop, so the next fix always
     * passes the filter.
     */
    private var bestLocation: Location? = null

    @JavascriptInterface
    fun startLocationUpdates() {
        // JavascriptInterface methods are invoked on a WebView background thread, so the work is
        // moved to the main thread before it touches shared state.
        mainHandler.post {
            if (!hasLocationPermission()) {
                onError("Location permission not granted")
                return@post
            }

            // Remove previous listeners right away; posting a stop here would run after the new registrations.
            listeners.forEach { listener ->
                try {
                    locationManager.removeUpdates(listener)
                } catch (e: Exception) {
                    Log.w(TAG, "Error removing location listener", e)
                }
            }
            listeners.clear()
            bestLocation = null

            // The true argument limits the list to providers that are currently enabled.
            val providers = locationManager.getProviders(true)
            Log.d(TAG, "Enabled location providers: $providers")
            if (providers.isEmpty()) {
                onError("Location services are disabled")
                return@post
            }

            // GPS, network and fused are taken in that order when enabled; if none of them is,
            // every enabled provider is used so the list is never empty here.
            val providersToUse = mutableListOf<String>()
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                providersToUse.add(LocationManager.GPS_PROVIDER)
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                providersToUse.add(LocationManager.NETWORK_PROVIDER)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                providers.contains(LocationManager.FUSED_PROVIDER)) {
                providersToUse.add(LocationManager.FUSED_PROVIDER)
            }
            if (providersToUse.isEmpty()) {
                providersToUse.addAll(providers)
            }
            Log.d(TAG, "Will request updates from: $providersToUse")

            // 1) Emit last-known location immediately.
            //    Pick the most recent across all providers.
            val now = System.currentTimeMillis()
            // If GPS has a fix stamped 10:00:05 and network one stamped 10:00:20, the network fix
            // is chosen; providers with no stored fix drop out and the result is null when none
            // has one.
            val lastKnown = providersToUse
                .mapNotNull { provider ->
                    try { locationManager.getLastKnownLocation(provider) } catch (e: SecurityException) {
                        Log.w(TAG, "Cannot read last known location from $provider", e)
                        null
                    }
                }
                .maxByOrNull { it.time }
            if (lastKnown != null) {
                val ageMs = now - lastKnown.time
                Log.d(TAG, "Emitting last known location immediately (age=${ageMs}ms accuracy=${lastKnown.accuracy})")
                emitLocation(lastKnown, "last-known")
            }

            // 2) Active one-shot fresh fix from each provider (Android 11+).
            //    Doesn't stream - returns at most one location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                providersToUse.forEach { provider ->
                    try {
                        // These results are delivered through mainExecutor as later posted tasks,
                        // so they run after this block has filled listeners in step 3; with no
                        // cancellation signal they cannot be withdrawn, which is why the callback
                        // checks listeners.
                        locationManager.getCurrentLocation(
                            provider, /* cancellationSignal = */ null, mainExecutor
                        ) { location ->
                            // A result arriving after stopLocationUpdates is dropped.
                            if (location != null && listeners.isNotEmpty()) {
                                // One-shot results still pass through the bestLocation filter, so
                                // an older or much less accurate fix is dropped.
                                emitLocation(location, "$provider/current")
                            }
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "getCurrentLocation failed for $provider", e)
                    }
                }
            }

            // 3) Continuous updates for movement tracking after the initial fix.
            providersToUse.forEach { provider ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        emitLocation(location, provider)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onStatusChanged(providerName: String?, status: Int, extras: Bundle?) {
                    }

                    override fun onProviderEnabled(provider: String) {
                    }

                    // The listener stays registered; only the error is reported to the caller.
                    override fun onProviderDisabled(provider: String) {
                        onError("Location provider disabled: $provider")
                    }
                }

                listeners.add(listener)
                try {
                    // Asks for updates no more often than every 1000 ms and only after at least 1
                    // m of movement, delivered on the main looper.
                    locationManager.requestLocationUpdates(
                        provider,
                        UPDATE_INTERVAL_MS,
                        MIN_DISTANCE_METERS,
                        listener,
                        Looper.getMainLooper()
                    )
                    Log.d(TAG, "Requested updates from $provider")
                } catch (e: SecurityException) {
                    Log.w(TAG, "Permission lost while requesting $provider", e)
                    // Reported once per provider whose request fails this way, so several errors
                    // can arrive from one start.
                    onError("Location permission revoked")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to request updates from $provider", e)
                }
            }

            if (listeners.isEmpty()) {
                onError("No location provider available")
            }
        }
    }

    @JavascriptInterface
    fun stopLocationUpdates() {
        // Posting keeps stop ordered after any start already queued, so a quick start then stop
        // ends with no listeners.
        mainHandler.post {
            listeners.forEach { listener ->
                try {
                    locationManager.removeUpdates(listener)
                } catch (e: Exception) {
                    Log.w(TAG, "Error removing location listener", e)
                }
            }
            listeners.clear()
            bestLocation = null
        }
    }

    /**
     * Filter out stale or less accurate locations before emitting.
     */
    private fun emitLocation(location: Location, source: String) {
        // The age is computed only for logging; filtering uses the fix timestamps, not the current
        // time.
        val ageMs = System.currentTimeMillis() - location.time
        Log.d(TAG, "Location from $source: ${location.latitude},${location.longitude} " +
              "accuracy=${location.accuracy} age=${ageMs}ms")
        val currentBest = bestLocation
        if (currentBest == null || isBetterLocation(location, currentBest)) {
            bestLocation = location
            onLocationUpdate(location.latitude, location.longitude, location.accuracy)
        }
    }

    private fun isBetterLocation(newLocation: Location, currentBest: Location): Boolean {
        // Example within the window: best has 50 m accuracy, new fix is 30 s newer with 180 m; the
        // 130 m loss is within 200 m, so it wins. At 300 m the loss is 250 m, so it loses. A
        // duplicate with equal time and accuracy is rejected, because it is neither more accurate
        // nor newer.
        val timeDelta = newLocation.time - currentBest.time
        // The 2-minute threshold is 120,000 ms. A fix 3 minutes newer wins even with worse
        // accuracy. A fix 3 minutes older always loses. Within the window a more accurate fix
        // wins, and so does a newer one that is at most 200 m less accurate.
        val isSignificantlyNewer = timeDelta > SIGNIFICANT_TIME_DELTA_MS
        val isSignificantlyOlder = timeDelta < -SIGNIFICANT_TIME_DELTA_MS
        val isMoreAccurate = newLocation.accuracy < currentBest.accuracy
        val isSignificantlyLessAccurate =
            newLocation.accuracy - currentBest.accuracy > SIGNIFICANT_ACCURACY_DELTA_METERS

        return when {
            isSignificantlyNewer -> true
            isSignificantlyOlder -> false
            else -> isMoreAccurate || (timeDelta > 0 && !isSignificantlyLessAccurate)
        }
    }

    /**
     * Either fine or coarse permission is enough; with coarse only, providers still report but
     * fixes are less precise.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    companion object {
        private const val TAG = "NativeLocationBridge"
        private const val UPDATE_INTERVAL_MS = 1000L
        private const val MIN_DISTANCE_METERS = 1f
        private const val SIGNIFICANT_TIME_DELTA_MS = 2 * 60 * 1000L
        private const val SIGNIFICANT_ACCURACY_DELTA_METERS = 200f
    }
}
