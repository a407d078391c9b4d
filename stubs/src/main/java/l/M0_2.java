package l;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.ResourceManagerInternal;

/** Stand-in for the shrunk name of AppCompat's ResourceManagerInternal: c loads a drawable. */
public final class M0_2 {
    public Drawable c(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
