package appcompat.app;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Plain stand-in for AppCompat's ActionBar under a renamed name, with the members its toolbar-backed
 * copy overrides (AppCompat's own ActionBar has other abstract members, so it can't be the base).
 */
public abstract class ActionBar2 {
    public abstract boolean isOverflowMenuShowing();

    public abstract boolean collapseActionView();

    public abstract void hideTitle();

    public abstract void setWindowTitle(String title);

    public abstract void dispatchMenuVisibilityChanged(boolean visible);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    public abstract boolean handleKeyShortcut(int keyCode, KeyEvent event);

    public abstract boolean onKeyUp(KeyEvent event);

    public abstract boolean showOverflowMenu();

    public abstract void setAnimationsEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void setContentScrollHiding(boolean enabled);

    public abstract void refresh();

    public abstract boolean postUpdateMenu();

    public abstract void cancelMenuUpdate();

    public abstract void setTitleInternal(CharSequence title);
}
