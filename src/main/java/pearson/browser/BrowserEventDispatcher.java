/*
 * Relays browser events to registered listeners; each handler calls one listener method on every
 * listener in order. Where listeners vote, any true answer sets every slot of the supplied
 * out-array to true, and otherwise to false, so the caller gets one combined decision. A throw
 * from a listener ends that loop and leaves the out-array untouched. The throw is wrapped and
 * passed to the critical failure handler instead of reaching the caller. Events not overridden
 * here fall back to the inherited sink.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import pearson.concurrent.CriticalFailureHandler;
import pearson.events.NullEventSink;
import pearson.navigation2.BrowserListener;

final class BrowserEventDispatcher extends NullEventSink {

  private final CriticalFailureHandler criticalFailureHandler;
  /**
   * A copy-on-write list lets listeners be added while events are being dispatched; each loop
   * walks the snapshot taken when it starts.
   */
  private final Collection<BrowserListener> listeners = new CopyOnWriteArrayList<>();

  BrowserEventDispatcher(CriticalFailureHandler criticalFailureHandler) {

    Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
    this.criticalFailureHandler = criticalFailureHandler;
  }

  public final void addListener(BrowserListener listener) {

    Validator.requireNonNull("listener", listener);
    this.listeners.add(listener);
  }

  @Override
  public final void onNewWindow(IDispatch disp, Variant[] url, Variant[] flags, Variant[] frame, Variant[] status, Variant[] dst, boolean[] e) {

    try {
      boolean cancel = false;

      for (final BrowserListener listener : this.listeners) {
        // Every listener is asked even after one returns true: answers false, true, false still
        // call all three, and the request is cancelled.
        if (listener.beforeNavigation(url[0].toString())) {
          cancel = true;
        }
      }

      // Overwrites all slots, so a false result also clears any flag the caller preset.
      setAll(e, cancel);

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing before navigate.", ex));
    }
  }

  @Override
  public final void onVisibleChange(int dir, boolean state) {

    // Any other direction value is ignored.
    try {
      // 1 reports the forward command, 2 the back command
      if (dir == 1) {
        for (final BrowserListener listener : this.listeners) {
          listener.nextAvailable(state);
        }

      } else if (dir == 2) {
        for (final BrowserListener listener : this.listeners) {
          listener.previousAvailable(state);
        }
      }

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing command state changed.", ex));
    }
  }

  @Override
  public final void onCommandStateChange(IDispatch disp, Variant[] url) {

    try {
      for (final BrowserListener listener : this.listeners) {
        // Passes the string form of the first url entry; an empty url array throws and is
        // escalated.
        listener.afterNavigation(url[0].toString());
      }

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing navigation complete.", ex));
    }
  }

  @Override
  public final void onPopup(IDispatch disp, Variant[] url, Variant[] frame, Variant[] statusCode, boolean[] cancel) {

    try {
      boolean handled = false;

      for (final BrowserListener listener : this.listeners) {
        // Reads the first status entry as an int and forwards it with the url.
        if (listener.navigationError(url[0].toString(), statusCode[0].getInt())) {
          handled = true;
        }
      }

      setAll(cancel, handled);

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing navigate error.", ex));
    }
  }

  /**
   * Writes the same value into every element; an empty array is left as it is.
   */
  private static void setAll(boolean[] e, boolean value) {

    for (int i = 0, l = e.length; i < l; ++i) {
      e[i] = value;
    }
  }

  @Override
  public final void onNavigate(String title) {

    try {
      for (final BrowserListener listener : this.listeners) {
        listener.titleChanged(title);
      }

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing title change.", ex));
    }
  }

  @Override
  public final void onFlagsChange(boolean show, boolean[] cancel) {

    try {
      boolean handled = false;

      for (final BrowserListener listener : this.listeners) {
        // windowClose takes no arguments, so the show flag is not consulted.
        if (listener.windowClose()) {
          handled = true;
        }
      }

      setAll(cancel, handled);

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while performing window closing.", ex));
    }
  }

  @Override
  public final void onIndexChange(int height) {

    try {
      for (final BrowserListener listener : this.listeners) {
        listener.setWindowHeight(height);
      }

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while setting height.", ex));
    }
  }

  @Override
  public final void onLevelChange(int width) {

    try {
      for (final BrowserListener listener : this.listeners) {
        listener.setWindowWidth(width);
      }

    } catch (Throwable ex) {
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while setting width.", ex));
    }
  }
}
