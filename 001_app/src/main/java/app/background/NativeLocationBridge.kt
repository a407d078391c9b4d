package app.background

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import fr.pelsario.map.MainActivity

/**
 * JavaScript interface that lets the WebView start and stop native location
 * updates. Fixes are forwarded to the [LocationUpdateCallback].
 */
class NativeLocationBridge(
    @JvmField val activity: MainActivity,
    private val listener: LocationUpdateCallback,
    @JvmField val onError: (String) -> Unit
) {
    /**
     * JavascriptInterface calls arrive on a WebView background thread; posting here keeps
     * LocationManager calls and activeProviders on the main thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    @JvmField var lastLocation: Location? = null
    private val locationListener = BridgeLocationListener(this)
    private val activeProviders = ArrayList<String>()

    /** The main-thread executor and the per-provider listeners of LocationRequestTask. */
    @JvmField val bridge = MainThreadExecutor(this)
    @JvmField val pendingUpdates = ArrayList<LocationListener>()

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        handler.post {
            for (provider in locationManager.getProviders(true)) {
                // Zero minimum time and distance deliver every fix from each enabled provider.
                locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener)
                activeProviders.add(provider)
            }
        }
    }

    @JavascriptInterface
    fun stopLocationUpdates() {
        handler.post {
            // One call detaches the shared listener from every provider.
            locationManager.removeUpdates(locationListener)
            activeProviders.clear()
        }
    }

    /**
     * Forwards native location fixes to the WebView listener, filtering out
     * stale or less-accurate fixes.
     */
    fun handleLocation(loc: Location, source: String) {
        // Age is only logged, never used to filter.
        val age = System.currentTimeMillis() - loc.time
        val lat = loc.latitude
        val lon = loc.longitude
        android.util.Log.d("NativeLocationBridge", "Location from $source: $lat,$lon accuracy=${loc.accuracy} age=${age}ms")
        val lastLoc = lastLocation
        if (lastLoc != null) {
            val timeSince = loc.time - lastLoc.time
            // A fix more than two minutes newer is always accepted. Otherwise it is dropped if
            // over two minutes older, or unless it is more accurate, or newer and at most 200 m
            // less accurate. Example: last fix 20 m; one 60 s later at 30 m is kept, one 60 s
            // later at 300 m is dropped, one 150 s later is kept.
            if (timeSince <= 120_000L) {
                if (timeSince < -120_000L || !(loc.accuracy < lastLoc.accuracy ||
                        (timeSince > 0 && loc.accuracy - lastLoc.accuracy <= 200f))) return
            }
        }
        lastLocation = loc
        listener(lat, lon, loc.accuracy)
    }
}
