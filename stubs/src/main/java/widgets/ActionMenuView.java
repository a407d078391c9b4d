package widgets;

import android.content.Context;
import menus.MenuCallback;
import presenter.PresenterCallback;

/** Stand-in for AppCompat's ActionMenuView with the shrunk fields the code sets (AppCompat keeps them private). */
public class ActionMenuView extends androidx.appcompat.widget.ActionMenuView {
    public OverflowPresenter w;
    public PresenterCallback x;
    public MenuCallback y;

    public ActionMenuView(Context context) {
        super(context);
    }
}
