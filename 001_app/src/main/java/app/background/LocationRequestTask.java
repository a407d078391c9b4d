/*
 * Runs against a location bridge to start or stop location tracking. Starting checks permissions,
 * clears earlier state and picks providers. It then emits the newest last-known fix at once and
 * asks each provider for a one-shot current fix on API 30 and above. Finally it registers one
 * continuous listener per provider on the main looper and keeps each listener in the bridge's
 * pendingUpdates list. Stopping unregisters every listener in that list, empties it and resets
 * lastLocation. Problems reach the caller as text through the bridge's onError callback.
 */
package app.background;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import fr.pelsario.map.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LocationRequestTask implements Runnable {
    // 0 starts location updates, any other value stops them.
    public final int action;
    public final NativeLocationBridge service;

    public LocationRequestTask(NativeLocationBridge nativeLocationBridge, int action) {
        this.action = action;
        this.service = nativeLocationBridge;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                NativeLocationBridge bridgeService = this.service;
                Intrinsics.checkNotNullParameter(bridgeService, "this$0");
                MainActivity mainActivity = bridgeService.activity;
                Function1 onError = bridgeService.onError;
                // Either fine or coarse permission is enough, since 0 is
                // PackageManager.PERMISSION_GRANTED; the method reports an error and returns only
                // when both are missing.
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(mainActivity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    onError.invoke("Location permission not granted");
                    return;
                }
                // This runs before any listener from this call is added to pendingUpdates, so
                // whatever it tears down belongs to an earlier start.
                bridgeService.stopLocationUpdates();
                bridgeService.lastLocation = null;
                LocationManager locationManager = bridgeService.locationManager;
                // The true argument limits the list to enabled providers, so an empty list means
                // no provider is on.
                List<String> providers = locationManager.getProviders(true);
                Intrinsics.checkNotNullExpressionValue(providers, "getProviders(...)");
                Log.d("NativeLocationBridge", "Enabled location providers: " + providers);
                if (providers.isEmpty()) {
                    onError.invoke("Location services are disabled");
                    return;
                }
                // Prefer GPS, then network, then fused; otherwise use every enabled provider.
                ArrayList<String> candidates = new ArrayList<>();
                if (providers.contains("gps")) {
                    candidates.add("gps");
                }
                if (providers.contains("network")) {
                    candidates.add("network");
                }
                // The fused provider counts only on API 31 and above. Example: enabled [passive,
                // network] gives candidates [network], while enabled [passive] alone falls through
                // to the fallback below and gives [passive].
                if (Build.VERSION.SDK_INT >= 31 && providers.contains("fused")) {
                    candidates.add("fused");
                }
                if (candidates.isEmpty()) {
                    candidates.addAll(providers);
                }
                Log.d("NativeLocationBridge", "Will request updates from: " + candidates);
                long now = System.currentTimeMillis();
                ArrayList<Location> lastKnownLocations = new ArrayList<>();
                for (String provider : candidates) {
                    Location lastKnownLocation = null;
                    // getLastKnownLocation can still throw SecurityException after the check
                    // above; such a provider is logged and skipped, and null results are dropped.
                    try {
                        lastKnownLocation = locationManager.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        Log.w("NativeLocationBridge", "Cannot read last known location from " + provider, e);
                    }
                    if (lastKnownLocation != null) {
                        lastKnownLocations.add(lastKnownLocation);
                    }
                }
                // Emit the most recent of the last known fixes right away.
                Iterator<Location> iterator = lastKnownLocations.iterator();
                // This keeps the fix with the largest getTime, and a later fix replaces the
                // current one only when it is strictly newer, so a tie keeps the earlier provider
                // in candidate order. Example: gps at 100 and network at 200 emits the network
                // fix.
                Location location = iterator.hasNext() ? iterator.next() : null;
                if (iterator.hasNext()) {
                    long time = location.getTime();
                    do {
                        Location next = iterator.next();
                        long nextTime = next.getTime();
                        if (time < nextTime) {
                            location = next;
                            time = nextTime;
                        }
                    } while (iterator.hasNext());
                }
                if (location != null) {
                    // The age is measured against the time captured before the provider loop.
                    Log.d("NativeLocationBridge", "Emitting last known location immediately (age=" + (now - location.getTime()) + "ms accuracy=" + location.getAccuracy() + ")");
                    bridgeService.handleLocation(location, "last-known");
                }
                if (Build.VERSION.SDK_INT >= 30) {
                    Iterator<String> currentIterator = candidates.iterator();
                    while (currentIterator.hasNext()) {
                        String provider = currentIterator.next();
                        try {
                            // Each provider gets its own consumer tagged with its name, and
                            // results run through the bridge's executor. No cancellation signal is
                            // passed, and a failure for one provider is logged without stopping
                            // the rest.
                            locationManager.getCurrentLocation(provider, null, bridgeService.bridge, new CurrentLocationConsumer(bridgeService, provider));
                        } catch (Exception e) {
                            Log.w("NativeLocationBridge", "getCurrentLocation failed for " + provider, e);
                        }
                    }
                }
                Iterator<String> updatesIterator = candidates.iterator();
                while (updatesIterator.hasNext()) {
                    String provider = updatesIterator.next();
                    // The listener joins pendingUpdates before registration and stays there
                    // whether or not the request below succeeds.
                    ProviderLocationListener listener = new ProviderLocationListener(bridgeService, provider);
                    bridgeService.pendingUpdates.add(listener);
                    try {
                        // The listener asks for updates at most every 1000 ms or 1 m of movement,
                        // delivered on the main looper.
                        bridgeService.locationManager.requestLocationUpdates(provider, 1000L, 1.0f, listener, Looper.getMainLooper());
                        Log.d("NativeLocationBridge", "Requested updates from " + provider);
                    } catch (SecurityException e) {
                        Log.w("NativeLocationBridge", "Permission lost while requesting " + provider, e);
                        // A lost permission is reported, but the loop goes on with the remaining
                        // providers.
                        onError.invoke("Location permission revoked");
                    } catch (Exception e) {
                        Log.e("NativeLocationBridge", "Failed to request updates from " + provider, e);
                    }
                }
                if (bridgeService.pendingUpdates.isEmpty()) {
                    onError.invoke("No location provider available");
                }
                return;
            }
            default: {
                // Each removeUpdates call is guarded so that one failure does not keep the other
                // listeners registered. The list is cleared afterwards, so a later start begins
                // empty, and CurrentLocationConsumer drops any one-shot result that arrives after
                // this.
                NativeLocationBridge bridgeService = this.service;
                Intrinsics.checkNotNullParameter(bridgeService, "this$0");
                ArrayList listeners = bridgeService.pendingUpdates;
                for (LocationListener listener : (ArrayList<LocationListener>) listeners) {
                    try {
                        bridgeService.locationManager.removeUpdates(listener);
                    } catch (Exception e) {
                        Log.w("NativeLocationBridge", "Error removing location listener", e);
                    }
                }
                listeners.clear();
                bridgeService.lastLocation = null;
                return;
            }
        }
    }
}
