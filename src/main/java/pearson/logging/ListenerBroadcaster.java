/*
 * Forwards each already formatted message to every listener through the method for its level, in
 * the collection's order. Every method holds the collection's lock for its whole loop, so
 * broadcasts never overlap and a slow listener delays all others.
 */
package pearson.logging;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A broadcast facility for registered {@code LogListeners}. Each broadcast
 * is synchronized on the listener collection.
 */
public final class ListenerBroadcaster {

  /**
   * Changes to this ArrayList need the same lock, or a running broadcast loop can fail.
   */
  private Collection<LogListener> listeners = new ArrayList<LogListener>();

  public final void debug(String message) {
    synchronized (listeners) {
      for (final LogListener l : listeners) {
        l.debug(message);
      }
    }
  }

  public final void error(String message) {
    synchronized (listeners) {
      for (final LogListener l : listeners) {
        l.error(message);
      }
    }
  }

  public final void info(String message) {
    synchronized (listeners) {
      for (final LogListener l : listeners) {
        l.info(message);
      }
    }
  }

  public final void syntaxError(String message) {
    synchronized (listeners) {
      for (final LogListener l : listeners) {
        l.syntaxError(message);
      }
    }
  }

  public final void warn(String message) {
    synchronized (listeners) {
      for (final LogListener l : listeners) {
        l.warn(message);
      }
    }
  }
}
