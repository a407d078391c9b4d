package app.background;

import K1.E;

import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.N_2;

import fr.pelsario.map.MainActivity;

import java.io.Serializable;

/**
 * Receives each fix as latitude, longitude and accuracy, starts saving it and pushes it to the
 * page's map script.
 */
public final class LocationUpdateCallback extends C1.j_2 implements B1.q_2 {
    public final MainActivity activity;

    public LocationUpdateCallback(MainActivity mainActivity) {
        super(3);
        this.activity = mainActivity;
    }

    /**
     * All three arguments must be Numbers, or the casts throw ClassCastException.
     */
    @Override
    public final Object a(Object lat, Object lng, Serializable accuracyValue) {
        double latitude = ((Number) lat).doubleValue();
        double longitude = ((Number) lng).doubleValue();
        float accuracy = ((Number) accuracyValue).floatValue();
        Log.d("MainActivity", "Location update: " + latitude + ", " + longitude + " (accuracy " + accuracy + ")");
        K1.y_2.l(N_2.f(this.activity), E.b, null, new LocationSettingsSaver(this.activity, latitude, longitude, null), 2);
        WebView webView = this.activity.webView;
        if (webView == null) {
            C1.i.h("webView");
            throw null;
        }
        // Java's number-to-text conversion always uses '.' as the decimal separator, so the script
        // stays valid in any locale.
        webView.evaluateJavascript("window.PelsarioMap.updateLocation(" + latitude + ", " + longitude + ", " + accuracy + ");", null);
        return p1.g_2.a;
    }
}
