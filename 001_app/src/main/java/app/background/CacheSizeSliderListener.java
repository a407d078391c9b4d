/*
 * Turns a user's slider move on the settings screen into a cache size limit. The slider position
 * picks a byte count from a fixed list, the activity's size label shows that count formatted, and
 * a coroutine tied to the activity's lifecycle saves it. Moves that did not come from the user are
 * ignored.
 */
package app.background;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.slider.Slider;

import fr.pelsario.map.SettingsActivity;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CacheSizeSliderListener {
    public final ArrayList<Long> sizes;
    public final SettingsActivity activity;

    public CacheSizeSliderListener(ArrayList<Long> sizes, SettingsActivity settingsActivity) {
        this.sizes = sizes;
        this.activity = settingsActivity;
    }

    /**
     * The float value is cast to int, which truncates it, so it must lie in 0..sizes.size()-1; for
     * example 2.0 with three sizes selects the third. maxCacheSizeText must be set before the user
     * can drag the slider, or an exception is thrown.
     */
    public final void onSliderChange(Slider slider, float value, boolean fromUser) {
        ArrayList<Long> sizes = this.sizes;
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        if (fromUser) {
            // The slider value is an index into the list of allowed sizes.
            long maxBytes = sizes.get((int) value).longValue();
            TextView textView = settingsActivity.maxCacheSizeText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("maxCacheSizeText");
                throw null;
            }
            textView.setText(settingsActivity.formatSize(maxBytes));
            // The label is updated first and the save is launched afterwards without being
            // awaited, so the text changes even if the save has not finished.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsValueSaver(settingsActivity, maxBytes, null));
        }
    }
}
