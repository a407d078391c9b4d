package presenter;

/** Plain stand-in for the toolbar action bar's menu-presenter callback, which the code only installs. */
public final class PresenterCallback {
    public final Object actionBar;

    public PresenterCallback(Object actionBar) {
        this.actionBar = actionBar;
    }
}
