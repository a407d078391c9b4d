package widgets;

import android.content.Context;
import presenter.PresenterCallback;
import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's ActionMenuView with the shrunk fields the code sets (AppCompat keeps them private). */
public class ActionMenuView extends androidx.appcompat.widget.ActionMenuView {
    public OverflowPresenter w;
    public PresenterCallback x;
    public MenuBuilder.Callback y;

    public ActionMenuView(Context context) {
        super(context);
    }
}
