package widgets;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

import presenter.PresenterCallback;

/**
 * Stand-in for AppCompat's Toolbar with the members the code reads (AppCompat keeps them
 * private): the menu view, the expanded-item presenter and the two menu callbacks.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public ActionMenuView menuView;
    public ExpandedItemPresenter expandedMenuPresenter;
    public PresenterCallback actionMenuPresenterCallback;
    public MenuBuilder.Callback menuBuilderCallback;
    public MenuItemClickListener clickListener;

    public Toolbar(Context context) {
        super(context);
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        clickListener = listener;
    }
}
