/*
 * Receives latitude, longitude and accuracy as boxed Numbers. It logs them, launches a save of the
 * position on the IO dispatcher within the activity's lifecycle scope, and passes them to the
 * page's JavaScript updateLocation function. It returns Unit.
 */
package app.background;

import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwnerKt;

import fr.pelsario.map.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LocationUpdateCallback extends Lambda implements Function3 {
    public final MainActivity activity;

    public LocationUpdateCallback(MainActivity mainActivity) {
        super(3);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object lat, Object lng, Object accuracyValue) {
        double latitude = ((Number) lat).doubleValue();
        double longitude = ((Number) lng).doubleValue();
        float accuracy = ((Number) accuracyValue).floatValue();
        Log.d("MainActivity", "Location update: " + latitude + ", " + longitude + " (accuracy " + accuracy + ")");
        // The save is not awaited, so the JavaScript update below runs at once, whether or not the
        // save has finished.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LocationSettingsSaver(this.activity, latitude, longitude, null));
        WebView webView = this.activity.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The numbers are joined using Java's default number text; for example (48.85, 2.35, 12.0)
        // becomes "window.PelsarioMap.updateLocation(48.85, 2.35, 12.0);". webView must be
        // initialized, and the script's result is discarded.
        webView.evaluateJavascript("window.PelsarioMap.updateLocation(" + latitude + ", " + longitude + ", " + accuracy + ");", null);
        return Unit.INSTANCE;
    }
}
