package a;

import android.content.Context;
import androidx.core.content.ContextCompat;

/** Stand-in for the shrunk name of AndroidX's ContextCompat: f is checkSelfPermission. */
public final class a_2 {
    private a_2() {
    }

    public static int f(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
