package appcompat.app;

import android.view.KeyEvent;

/** Plain stand-in for AppCompat's delegate under a renamed name, as the key dispatch callback uses it. */
public abstract class CompatDelegate {
    public abstract boolean handleKeyEvent(KeyEvent event);
}
