package widgets;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatRadioButton;

/** Stand-in for AppCompat's AppCompatRadioButton under a renamed name. */
public class RadioButtonWidget extends AppCompatRadioButton {
    public RadioButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
