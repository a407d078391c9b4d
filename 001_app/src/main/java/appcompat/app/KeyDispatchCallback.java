/*
 * Serves as KeyEventDispatcher's super-dispatch hook by passing each key event to the delegate's
 * handleKeyEvent and returning its result.
 */
package appcompat.app;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyDispatchCallback implements KeyEventDispatcher.Component {
   public final CompatDelegate delegate;

   public KeyDispatchCallback(CompatDelegate delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean superDispatchKeyEvent(KeyEvent event) {
      return this.delegate.handleKeyEvent(event);
   }
}
