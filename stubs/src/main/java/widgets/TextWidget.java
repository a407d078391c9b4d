package widgets;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in for AppCompat's AppCompatTextView under a renamed name. */
public class TextWidget extends AppCompatTextView {
    public TextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
