package widgets;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** Stand-in for AppCompat's AppCompatAutoCompleteTextView under a renamed name. */
public class AutoCompleteWidget extends AppCompatAutoCompleteTextView {
    public AutoCompleteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
