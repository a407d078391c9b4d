/*
 * Serves as the per-provider listener that LocationRequestTask registers. It forwards each fix to
 * the bridge's handleLocation, tagged with its provider name, and reports a disabled provider
 * through onError. Enable and status events do nothing.
 */
package app.background;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class ProviderLocationListener implements LocationListener {
    public final NativeLocationBridge service;
    public final String provider;

    public ProviderLocationListener(NativeLocationBridge nativeLocationBridge, String provider) {
        this.service = nativeLocationBridge;
        this.provider = provider;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.service.handleLocation(location, this.provider);
    }

    @Override
    public final void onProviderDisabled(String providerName) {
        Intrinsics.checkNotNullParameter(providerName, "p");
        // Example: when provider "gps" is disabled, onError gets "Location provider disabled:
        // gps"; the listener itself stays registered.
        this.service.onError.invoke("Location provider disabled: " + providerName);
    }

    @Override
    public final void onProviderEnabled(String providerName) {
        Intrinsics.checkNotNullParameter(providerName, "p");
    }

    @Override
    public final void onStatusChanged(String providerName, int status, Bundle extras) {
    }
}
