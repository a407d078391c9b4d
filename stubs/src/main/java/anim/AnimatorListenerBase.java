package anim;

import android.view.View;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/** Stand-in for AndroidX's ViewPropertyAnimatorListenerAdapter under a renamed name: onEnd is onAnimationEnd. */
public abstract class AnimatorListenerBase extends ViewPropertyAnimatorListenerAdapter {
    public abstract void onEnd();

    @Override
    public void onAnimationEnd(View view) {
        onEnd();
    }
}
