/*
 * Runs a task on the Swing event thread. It runs inline when already on that thread; otherwise it
 * queues the task without waiting for it.
 */
package pearson.concurrent;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

public final class SwingRunner {

  private static final Runnable NO_OP = new NoOpRunnable();

  public static void runOnEventThread(Runnable runnable) {

    Validator.requireNonNull("runnable", runnable);

    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();

    } else {
      SwingUtilities.invokeLater(runnable);
    }
  }
}
