package widgets;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

import presenter.PresenterCallback;

/** Stand-in for AppCompat's ActionMenuView with the fields the code sets (AppCompat keeps them private). */
public class ActionMenuView extends androidx.appcompat.widget.ActionMenuView {
    public OverflowPresenter presenter;
    public PresenterCallback actionMenuPresenterCallback;
    public MenuBuilder.Callback menuBuilderCallback;

    public ActionMenuView(Context context) {
        super(context);
    }
}
