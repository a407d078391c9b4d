package app.background;

import android.widget.TextView;

import androidx.lifecycle.N_2;

import fr.pelsario.map.SettingsActivity;

import java.util.ArrayList;

/**
 * Maps slider positions to cache byte limits, updates the label and saves the chosen limit.
 */
public final class CacheSizeSliderListener {
    public final ArrayList<Long> sizes;
    public final SettingsActivity activity;

    public CacheSizeSliderListener(ArrayList<Long> sizes, SettingsActivity settingsActivity) {
        this.sizes = sizes;
        this.activity = settingsActivity;
    }

    public final void onSliderChange(f1.d_2 slider, float value, boolean fromUser) {
        ArrayList<Long> sizes = this.sizes;
        SettingsActivity settingsActivity = this.activity;
        C1.i.e(settingsActivity, "this$0");
        // Programmatic changes are ignored, so setting the slider's starting position does not
        // save again.
        if (fromUser) {
            // The slider value is an index into the list of allowed sizes.
            long maxBytes = sizes.get((int) value).longValue();
            TextView textView = settingsActivity.maxCacheSizeText;
            if (textView == null) {
                C1.i.h("maxCacheSizeText");
                throw null;
            }
            textView.setText(settingsActivity.formatSize(maxBytes));
            K1.y_2.l(N_2.f(settingsActivity), null, null, new SettingsValueSaver(settingsActivity, maxBytes, null), 3);
        }
    }
}
