package app.background;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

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
        C1.i.e(location, "location");
        this.service.handleLocation(location, this.provider);
    }

    @Override
    public final void onProviderDisabled(String p0) {
        C1.i.e(p0, "p");
        // Only disabling is reported. Enabling and status changes are ignored.
        this.service.settings.g("Location provider disabled: " + p0);
    }

    @Override
    public final void onProviderEnabled(String p0) {
        C1.i.e(p0, "p");
    }

    @Override
    public final void onStatusChanged(String p0, int p1, Bundle p2) {
    }
}
