/*
 * Once the panel is ready, invokes a vtable method of the web browser with no arguments and logs
 * the step. Any failure is wrapped and escalated to the panel's failure handler.
 */
package pearson.browser;

import com.obtenex.comjni.Variant;

import pearson.events.DispatchEvents;

final class BackNavigationTask extends BrowserTask {

  final IeWebBrowser panel;

  BackNavigationTask(IeWebBrowser panel) {

    super(panel);
    this.panel = panel;
  }

  @Override
  public final void execute() {

    try {
      final Variant[] variants = new Variant[0];
      this.panel.webBrowser.vtblCall(28, variants, DispatchEvents.dispatchEventsIid);

      for (int i = 0; i < variants.length; i++) {
        variants[i].release();
      }

      IeWebBrowser.LOG.info("Navigating previous.");

    } catch (Throwable ex) {
      this.panel.failureHandler.escalateCriticalFailure(new RuntimeException("Error going backwards.", ex));
    }
  }
}
