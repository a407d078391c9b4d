package appcompat.app;

import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's WindowCallbackWrapper under a renamed name: hands each call on to the window callback. */
public class WindowCallbackProxy {
    public final Window.Callback callback;

    public WindowCallbackProxy(Window.Callback callback) {
        this.callback = callback;
    }

    public void onPanelClosed(int featureId, MenuBuilder menu) {
        callback.onPanelClosed(featureId, menu);
    }

    public boolean onPreparePanel(int featureId, View view, MenuBuilder menu) {
        return callback.onPreparePanel(featureId, view, menu);
    }

    public boolean onMenuOpened(int featureId, MenuBuilder menu) {
        return callback.onMenuOpened(featureId, menu);
    }
}
