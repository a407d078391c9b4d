package widgets;

import android.content.Context;
import presenter.PresenterCallback;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stand-in for AppCompat's Toolbar with the shrunk members the code reads (AppCompat keeps them
 * private): the menu view (d), the expanded-item presenter (P), the two menu callbacks (Q, R);
 * p is isOverflowMenuShowing and v showOverflowMenu.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    public ActionMenuView d;
    public ExpandedItemPresenter P;
    public PresenterCallback Q;
    public MenuBuilder.Callback R;
    public MenuItemClickListener clickListener;

    public Toolbar(Context context) {
        super(context);
    }

    public boolean p() {
        return isOverflowMenuShowing();
    }

    public boolean v() {
        return showOverflowMenu();
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        clickListener = listener;
    }
}
