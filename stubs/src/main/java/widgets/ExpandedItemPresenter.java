package widgets;

import androidx.appcompat.view.menu.MenuItemImpl;

/** Plain stand-in for the toolbar's expanded-action-view presenter (AppCompat keeps it private): its item. */
public class ExpandedItemPresenter {
    public MenuItemImpl expandedItem;
}
