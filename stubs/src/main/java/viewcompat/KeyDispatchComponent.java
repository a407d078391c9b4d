package viewcompat;

import androidx.core.view.KeyEventDispatcher;

/** Stand-in for AndroidX's KeyEventDispatcher.Component under a renamed name. */
public interface KeyDispatchComponent extends KeyEventDispatcher.Component {
}
