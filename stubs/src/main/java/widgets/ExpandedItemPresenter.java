package widgets;

import menus.MenuItemModel;

/** Plain stand-in for the toolbar's expanded-action-view presenter (AppCompat keeps it private): its item. */
public class ExpandedItemPresenter {
    public MenuItemModel expandedItem;
}
