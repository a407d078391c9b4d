package widgets;

import appcompat.app.WindowCallbackProxy;

/**
 * Plain stand-in for AppCompat's ToolbarWidgetWrapper under a renamed name, with the fields the code
 * reads and writes; setDisplayOptions keeps the options.
 */
public class ToolbarWrapper {
    public final Toolbar toolbar;
    public int displayOptions;
    public boolean titleSet;
    public CharSequence title;
    public WindowCallbackProxy windowCallback;

    public ToolbarWrapper(Toolbar toolbar, boolean style) {
        this.toolbar = toolbar;
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
    }
}
