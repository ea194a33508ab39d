/*
 * Base for browser tasks: run waits up to two timeout units for the panel's ready latch, then
 * calls execute.
 */
package pearson.browser;

abstract class BrowserTask implements Runnable {

  final IeWebBrowser panel;

  BrowserTask(IeWebBrowser panel) {
    this.panel = panel;
  }

  @Override
  public void run() {

    try {
      // The result of the timed wait is not checked, so execute runs even if the latch never
      // opened; an interrupt is escalated and execute still runs.
      this.panel.readyLatch.await(2L, IeWebBrowser.TIMEOUT_UNIT);

    } catch (InterruptedException ex) {
      this.panel.failureHandler.escalateCriticalFailure(ex);
    }

    this.execute();
  }

  abstract void execute();
}
