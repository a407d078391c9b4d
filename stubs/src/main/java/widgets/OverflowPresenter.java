package widgets;

/**
 * Plain stand-in for AppCompat's ActionMenuPresenter (not public in AppCompat): whether the overflow
 * menu it presents is showing.
 */
public class OverflowPresenter {
    public boolean overflowShowing;

    public boolean isOverflowShowing() {
        return overflowShowing;
    }
}
