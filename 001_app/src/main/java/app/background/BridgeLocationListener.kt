package app.background

import android.location.Location
import android.location.LocationListener

/** The one listener NativeLocationBridge registers with every enabled provider. */
class BridgeLocationListener(private val bridge: NativeLocationBridge) : LocationListener {
    override fun onLocationChanged(location: Location) {
        bridge.handleLocation(location, location.provider ?: "unknown")
    }
}
