package viewcompat;

import android.view.View;
import androidx.core.view.ViewCompat;

/** Stand-in for AndroidX's ViewCompat insets calls under a renamed name. */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void requestApplyInsets(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
