package appcompat.app;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/**
 * Plain stand-in for AppCompat's WindowDecorActionBar under a renamed name: the state its hide and
 * show animations end with (AppCompat keeps these fields private).
 */
public class DecorActionBar {
    public boolean contentAnimations;
    public View contentView;
    public ActionBarContainer container;
    public Object currentAnimation;
    public ActionMode.Callback modeCallback;
    public ActionMode finishedMode;
    public ActionBarOverlayLayout overlayLayout;
}
