/*
 * Finishes an action bar animation by writing straight into the DecorActionBar fields it shares
 * with the bar: the container, content view, current animation, pending mode callback and overlay
 * layout. The animation type is fixed at construction, so each listener instance always takes the
 * same branch. Only the hide path touches the action mode fields and the overlay insets.
 */
package appcompat.app;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Runs when an action bar animation ends: type 0 finishes hiding the bar,
 * any other type only clears the animation and requests a layout.
 */
public final class ActionBarAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
    public final int animationType;
    public final DecorActionBar actionBar;

    public ActionBarAnimatorListener(DecorActionBar actionBar, int animationType) {
        super();
        this.animationType = animationType;
        this.actionBar = actionBar;
    }

    @Override
    public final void onAnimationEnd(View view) {
        DecorActionBar actionBar = this.actionBar;
        switch (animationType) {
            case 0:
                // Offsets are reset only when content animations are on and a content view exists,
                // so the next show starts from zero translation.
                if (actionBar.contentAnimations) {
                    View contentView = actionBar.contentView;
                    if (contentView != null) {
                        contentView.setTranslationY(0.0F);
                        actionBar.container.setTranslationY(0.0F);
                    }
                }

                actionBar.container.setVisibility(View.GONE);
                actionBar.container.setTransitioning(false);
                actionBar.currentAnimation = null;
                // The callback and finished mode are cleared right after the destroy call, so a
                // later animation end cannot destroy the same mode twice.
                ActionMode.Callback callback = actionBar.modeCallback;
                if (callback != null) {
                    callback.onDestroyActionMode(actionBar.finishedMode);
                    actionBar.finishedMode = null;
                    actionBar.modeCallback = null;
                }

                ActionBarOverlayLayout actionBarOverlay = actionBar.overlayLayout;
                if (actionBarOverlay != null) {
                    // Insets are requested again so the overlay recomputes its layout now that the
                    // container is gone.
                    ViewCompat.requestApplyInsets(actionBarOverlay);
                }
                return;
            default:
                actionBar.currentAnimation = null;
                actionBar.container.requestLayout();
                return;
        }
    }
}
