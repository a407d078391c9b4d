package J;

import android.location.LocationManager;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** Stand-in for the shrunk name of AndroidX's LocationManagerCompat: c is getCurrentLocation (API 30+). */
public final class D0_2 {
    private D0_2() {
    }

    @SuppressWarnings({"MissingPermission", "unchecked", "rawtypes"})
    public static void c(LocationManager manager, String provider, Executor executor, Consumer consumer) {
        manager.getCurrentLocation(provider, null, executor, consumer);
    }
}
