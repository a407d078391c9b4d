package menus;

import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's MenuBuilder.Callback under a renamed name. */
public interface MenuCallback extends MenuBuilder.Callback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);

    @Override
    default boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return onMenuItemSelected((MenuModel) menu, item);
    }

    @Override
    default void onMenuModeChange(MenuBuilder menu) {
        onMenuModeChange((MenuModel) menu);
    }
}
