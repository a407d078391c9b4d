package actionmode;

import androidx.appcompat.view.ActionMode;

/** Stand-in for AppCompat's ActionMode.Callback under a renamed name: onModeFinished is onDestroyActionMode. */
public interface ModeCallback extends ActionMode.Callback {
    default void onModeFinished(ActionMode mode) {
        onDestroyActionMode(mode);
    }
}
