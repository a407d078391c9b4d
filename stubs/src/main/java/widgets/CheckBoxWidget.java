package widgets;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

/** Stand-in for AppCompat's AppCompatCheckBox under a renamed name. */
public class CheckBoxWidget extends AppCompatCheckBox {
    public CheckBoxWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
