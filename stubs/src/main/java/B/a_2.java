package B;

import androidx.core.graphics.ColorUtils;

/** Stand-in for the shrunk name of AndroidX's ColorUtils: b composites a colour over another. */
public final class a_2 {
    private a_2() {
    }

    public static int b(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
