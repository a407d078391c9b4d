package viewcompat;

import android.view.View;
import androidx.core.view.ViewCompat;
import java.util.WeakHashMap;

/** Stand-in for AndroidX's ViewCompat under a renamed name: its per-view state map and pane titles. */
public final class ViewHelpers {
    public static final WeakHashMap<View, Object> viewState = new WeakHashMap<>();

    private ViewHelpers() {
    }

    public static void setPaneTitle(View view, CharSequence title) {
        ViewCompat.setAccessibilityPaneTitle(view, title);
    }
}
