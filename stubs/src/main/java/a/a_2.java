package a;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;

/** Stand-in for the shrunk name of AndroidX's ContextCompat: f is checkSelfPermission, m getColorStateList. */
public final class a_2 {
    private a_2() {
    }

    public static int f(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList m(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }
}
