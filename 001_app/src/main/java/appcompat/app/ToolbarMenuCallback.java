/*
 * Links a ToolbarBackedActionBar's menu to its window callback. When the menu mode changes, it
 * reports the panel as closed if the overflow menu is showing. Otherwise it reports the panel as
 * opened, but only if onPreparePanel returns true.
 */
package appcompat.app;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import widgets.MenuItemClickListener;

public final class ToolbarMenuCallback implements MenuItemClickListener, MenuBuilder.Callback {

	public final ToolbarBackedActionBar actionBar;

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		ToolbarBackedActionBar actionBar = this.actionBar;
		boolean menuOpen = actionBar.toolbarWrapper.toolbar.isOverflowMenuShowing();
		WindowCallbackProxy windowCallback = actionBar.windowCallback;
		if (menuOpen) {
			windowCallback.onPanelClosed(108, menu);
		} else if (windowCallback.onPreparePanel(0, null, menu)) {
			windowCallback.onMenuOpened(108, menu);
		}
	}

	/**
	 * Item selections are not handled here and always report unhandled.
	 */
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

		return false;
	}

	public ToolbarMenuCallback(ToolbarBackedActionBar actionBar) {
		super();
		this.actionBar = actionBar;
	}
}
