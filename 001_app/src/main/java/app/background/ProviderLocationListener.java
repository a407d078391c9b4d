package app.background;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Continuous-update listener for one provider. Every fix is forwarded with the provider name as
 * its source tag.
 */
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
    public final void onProviderDisabled(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p");
        // Only disabling is reported. Enabling and status changes are ignored.
        this.service.onError.invoke("Location provider disabled: " + p0);
    }

    @Override
    public final void onProviderEnabled(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p");
    }

    @Override
    public final void onStatusChanged(String p0, int p1, Bundle p2) {
    }
}
