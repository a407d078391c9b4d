/*
 * Drives a Toolbar as an action bar through a ToolbarWrapper. Title and home-as-up changes are set
 * as bits in the wrapper's displayOptions: bit 8 gates whether a title reaches the toolbar, and
 * bit 4 holds home-as-up. Presenter and builder callbacks are wired into the toolbar lazily, on
 * the first ensureMenu call. Menu updates are posted as one reusable runnable on the toolbar's
 * animation frame, and menu events reach the window callback through ToolbarMenuCallback.
 */
package appcompat.app;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.ViewCompat;

import presenter.PresenterCallback;
import tasks.DispatchRunnable;
import widgets.ActionMenuView;
import widgets.ExpandedItemPresenter;
import widgets.OverflowPresenter;
import widgets.Toolbar;
import widgets.ToolbarWrapper;

import java.util.ArrayList;

public final class ToolbarBackedActionBar extends ActionBar2 {
	/**
	 * A single runnable instance, so postUpdateMenu can drop a pending post before posting again,
	 * and cancelMenuUpdate can remove it.
	 */
	public final DispatchRunnable menuUpdater = new DispatchRunnable(8, this);
	public final ToolbarMenuCallback menuCallback;
	public final ToolbarWrapper toolbarWrapper;
	public final WindowCallbackProxy windowCallback;
	/**
	 * Guards the one-time callback wiring in ensureMenu.
	 */
	public boolean menuPrepared;
	public boolean menuCreated;
	/**
	 * Starts false, so dispatching false before any true does nothing.
	 */
	public boolean lastMenuVisibility;
	public final ArrayList menuVisibilityListeners = new ArrayList<>();

	/**
	 * The callbacks are installed only on the first call. If the toolbar has no menu view at that
	 * moment, only the toolbar receives them, and later calls do not revisit the menu view.
	 */
	public final Menu ensureMenu() {
		boolean prepared = this.menuPrepared;
		ToolbarWrapper wrapper = this.toolbarWrapper;
		if (!prepared) {
			PresenterCallback presenterCallback = new PresenterCallback(this);
			ToolbarMenuCallback builderCallback = new ToolbarMenuCallback(this);
			Toolbar toolbar = wrapper.toolbar;
			toolbar.actionMenuPresenterCallback = presenterCallback;
			toolbar.menuBuilderCallback = builderCallback;
			ActionMenuView menuView = toolbar.menuView;
			if (menuView != null) {
				menuView.actionMenuPresenterCallback = presenterCallback;
				menuView.menuBuilderCallback = builderCallback;
			}

			this.menuPrepared = true;
		}

		return wrapper.toolbar.getMenu();
	}

	@Override
	public final boolean isOverflowMenuShowing() {
		ActionMenuView menuView = this.toolbarWrapper.toolbar.menuView;
		if (menuView != null) {
			OverflowPresenter presenter = menuView.presenter;
			// True only when the menu view and its presenter both exist and the presenter reports
			// its overflow as showing.
			if (presenter != null && presenter.isOverflowShowing()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean collapseActionView() {
		// Returns true whenever the toolbar's expanded-item presenter holds an expanded item,
		// after asking that item to collapse. Otherwise it returns false.
		ExpandedItemPresenter presenter = this.toolbarWrapper.toolbar.expandedMenuPresenter;
		if (presenter != null) {
			MenuItemImpl item = presenter.expandedItem;
			if (item != null) {
				if (presenter == null) {
					item = null;
				}

				if (item != null) {
					item.collapseActionView();
				}

				return true;
			}
		}

		return false;
	}

	@Override
	public final void hideTitle() {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		// Clearing bit 8 stops both title setters from pushing titles into the toolbar. For
		// example, options 12 become 4.
		wrapper.setDisplayOptions(wrapper.displayOptions & ~8);
	}

	@Override
	public final void setWindowTitle(String title) {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		// Setting titleSet makes later setTitleInternal calls no-ops. It also means the
		// accessibility pane title is updated below.
		wrapper.titleSet = true;
		wrapper.title = title;
		if ((wrapper.displayOptions & 8) != 0) {
			Toolbar toolbar = wrapper.toolbar;
			toolbar.setTitle(title);
			if (wrapper.titleSet) {
				ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), title);
			}
		}
	}

	@Override
	public final void dispatchMenuVisibilityChanged(boolean visible) {
		// Only real changes go further, so repeating the same value is ignored.
		if (visible == this.lastMenuVisibility) {
			return;
		}

		this.lastMenuVisibility = visible;
		ArrayList listeners = this.menuVisibilityListeners;
		if (listeners.size() > 0) {
			// any registered listener is rejected
			listeners.get(0).getClass();
			throw new ClassCastException();
		}
	}

	@Override
	public final int getDisplayOptions() {
		return this.toolbarWrapper.displayOptions;
	}

	@Override
	public final Context getThemedContext() {
		return this.toolbarWrapper.toolbar.getContext();
	}

	@Override
	public final boolean handleKeyShortcut(int keyCode, KeyEvent event) {
		Menu menu = ensureMenu();
		boolean result = false;
		if (menu != null) {
			// With no event, device id -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) is used. Qwerty mode
			// is on unless the keyboard type is NUMERIC (1).
			int deviceId = -1;
			if (event != null) {
				deviceId = event.getDeviceId();
			}

			menu.setQwertyMode(KeyCharacterMap.load(deviceId).getKeyboardType() != 1);
			result = menu.performShortcut(keyCode, event, 0);
		}

		return result;
	}

	@Override
	public final boolean onKeyUp(KeyEvent event) {
		// Action 1 is ACTION_UP. The method returns true for every action, so the key is always
		// consumed.
		if (event.getAction() == 1) {
			showOverflowMenu();
		}

		return true;
	}

	@Override
	public final boolean showOverflowMenu() {
		return this.toolbarWrapper.toolbar.showOverflowMenu();
	}

	@Override
	public final void setAnimationsEnabled(boolean enabled) {
	}

	@Override
	public final void setDisplayHomeAsUpEnabled(boolean enabled) {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		// -5 clears bit 4 before the flag is set again. For example, options 14 with enabled false
		// become 10, and options 10 with enabled true become 14.
		wrapper.setDisplayOptions(wrapper.displayOptions & -5 | (enabled ? 4 : 0));
	}

	@Override
	public final void setContentScrollHiding(boolean enabled) {
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final boolean postUpdateMenu() {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		View toolbar = wrapper.toolbar;
		DispatchRunnable updater = this.menuUpdater;
		// Removing first keeps at most one pending update.
		toolbar.removeCallbacks(updater);
		View target = wrapper.toolbar;
		target.postOnAnimation(updater);
		return true;
	}

	@Override
	public final void cancelMenuUpdate() {
		this.toolbarWrapper.toolbar.removeCallbacks(this.menuUpdater);
	}

	@Override
	public final void setTitleInternal(CharSequence title) {
		ToolbarWrapper wrapper = this.toolbarWrapper;
		// The title is stored and shown only while no explicit window title has been set.
		if (!wrapper.titleSet) {
			wrapper.title = title;
			if ((wrapper.displayOptions & 8) != 0) {
				Toolbar toolbar = wrapper.toolbar;
				toolbar.setTitle(title);
				if (wrapper.titleSet) {
					ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), title);
				}
			}
		}
	}

	/**
	 * Clicks go to one ToolbarMenuCallback, and menuCallback is a separate instance. The window
	 * title is applied under the same rule as setTitleInternal.
	 */
	public ToolbarBackedActionBar(Toolbar toolbar, CharSequence windowTitle, WindowCallbackProxy windowCallback) {
		super();
		ToolbarMenuCallback clickListener = new ToolbarMenuCallback(this);
		this.toolbarWrapper = new ToolbarWrapper(toolbar, false);
		this.windowCallback = windowCallback;
		ToolbarWrapper wrapper = this.toolbarWrapper;
		wrapper.windowCallback = this.windowCallback;
		toolbar.setOnMenuItemClickListener(clickListener);
		wrapper = this.toolbarWrapper;
		if (!wrapper.titleSet) {
			wrapper.title = windowTitle;
			if ((wrapper.displayOptions & 8) != 0) {
				Toolbar titleToolbar = wrapper.toolbar;
				titleToolbar.setTitle(windowTitle);
				if (wrapper.titleSet) {
					ViewCompat.setAccessibilityPaneTitle(titleToolbar.getRootView(), windowTitle);
				}
			}
		}
		this.menuCallback = new ToolbarMenuCallback(this);
	}
}
