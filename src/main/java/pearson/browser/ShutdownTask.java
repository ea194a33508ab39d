/*
 * Tears down the panel's native browser and its hosting control, each only if still present, and
 * nulls each field so a second run skips that part. A failure while removing listeners is
 * escalated but does not stop the browser release.
 */
package pearson.browser;

import pearson.events.EventSink;

final class ShutdownTask implements Runnable {

  final IeWebBrowser panel;

  ShutdownTask(IeWebBrowser panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {

    if (this.panel.webBrowser != null) {

      try {
        // A throw from one removal skips the listeners after it.
        for (final EventSink listener : this.panel.eventListeners) {
          IeWebBrowser.LOG.debug((new StringBuilder("Releasing Listener: ")).append(listener.getClass().getSimpleName()).toString());
          this.panel.webBrowser.removeListener(listener);
        }

      } catch (Throwable ex) {
        this.panel.failureHandler.escalateCriticalFailure(new RuntimeException("Error removing DWebBrowserEvents listener from MTA WebBrowser.", ex));
      }

      this.panel.webBrowser.release();
      IeWebBrowser.LOG.debug("Releasing MTA Thread");
      this.panel.webBrowser = null;
    }

    // Teardown runs in this order: input interceptor, event listener, control release, then
    // removal from the panel.
    if (this.panel.activeX != null) {
      this.panel.inputInterceptor.release(this.panel.windowHandle);
      IeWebBrowser.LOG.debug("Releasing Input Interceptor.");
      this.panel.activeX.removeAxEventListener(this.panel);
      IeWebBrowser.LOG.debug("Releasing AxEventListener.");
      this.panel.activeX.release();
      IeWebBrowser.LOG.debug("Releasing JActiveX.");
      this.panel.remove(this.panel.activeX);
      IeWebBrowser.LOG.debug("Removing JActiveX.");
      this.panel.activeX = null;
    }
  }
}
