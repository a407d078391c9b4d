package menus;

import android.view.MenuItem;

/** Stand-in for AppCompat's MenuItemImpl under a renamed name, as a MenuItem. */
public interface MenuItemModel extends MenuItem {
}
