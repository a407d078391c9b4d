package app.background;

import android.location.Location;

import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the one-shot current-location result for one provider and forwards it tagged as
 * "<provider>/current".
 */
public final class CurrentLocationConsumer implements Consumer {
    public final NativeLocationBridge service;
    public final String provider;

    public CurrentLocationConsumer(NativeLocationBridge nativeLocationBridge, String provider) {
        this.service = nativeLocationBridge;
        this.provider = provider;
    }

    @Override
    public final void accept(Object obj) {
        Location location = (Location) obj;
        NativeLocationBridge bridgeService = this.service;
        Intrinsics.checkNotNullParameter(bridgeService, "this$0");
        String provider = this.provider;
        Intrinsics.checkNotNullParameter(provider, "$provider");
        // A null result means no fix was obtained and is ignored, and so is a result arriving
        // after the updates were stopped.
        if (location != null && !bridgeService.pendingUpdates.isEmpty()) {
            bridgeService.handleLocation(location, provider + "/current");
        }
    }
}
