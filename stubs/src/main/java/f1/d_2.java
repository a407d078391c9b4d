package f1;

import android.content.Context;
import com.google.android.material.slider.Slider;

/** Stand-in for the shrunk name of Material's Slider. */
public class d_2 extends Slider {
    public d_2(Context context) {
        super(context);
    }
}
