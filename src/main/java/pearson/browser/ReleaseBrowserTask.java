/*
 * After the ready wait, blocks its own thread for five seconds, then queues the callback on the
 * Swing event thread. An interrupt or other failure is escalated, and the callback is not queued.
 */
package pearson.browser;

import javax.swing.SwingUtilities;

final class ReleaseBrowserTask extends BrowserTask {

  final Runnable callback;
  final IeWebBrowser panel;

  ReleaseBrowserTask(IeWebBrowser panel, Runnable callback) {

    super(panel);
    this.panel = panel;
    this.callback = callback;
  }

  @Override
  public final void execute() {

    try {
      Thread.sleep(5000L);
      SwingUtilities.invokeLater(this.callback);

    } catch (Throwable ex) {
      this.panel.failureHandler.escalateCriticalFailure(new RuntimeException("An error occurred while releasing the IE Web Browser.", ex));
    }
  }
}
