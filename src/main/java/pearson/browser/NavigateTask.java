/*
 * Navigates the browser to the stored url once the panel is ready. It builds an argument array,
 * invokes a vtable method with it, releases every argument and logs the target. Failures are
 * wrapped with the url in the message and escalated.
 */
package pearson.browser;

import com.obtenex.comjni.Variant;

import pearson.events.DispatchEvents;

final class NavigateTask extends BrowserTask {

  final String url;
  final IeWebBrowser panel;

  NavigateTask(IeWebBrowser panel, String url) {

    super(panel);
    this.panel = panel;
    this.url = url;
  }

  @Override
  public final void execute() {

    try {
      // The url string comes first, and four no-param variants fill the remaining argument
      // positions.
      final Variant[] variants = new Variant[]{new Variant(this.url, (short) 8, false), new Variant(Variant.createNoParam(), true), new Variant(Variant.createNoParam(), true),
        new Variant(Variant.createNoParam(), true), new Variant(Variant.createNoParam(), true)};
      this.panel.webBrowser.vtblCall(44, variants, DispatchEvents.dispatchEventsIid);

      for (int i = 0; i < variants.length; i++) {
        variants[i].release();
      }

      IeWebBrowser.LOG.info((new StringBuilder("Navigating to the following location: ")).append(this.url).toString());

    } catch (Throwable ex) {
      this.panel.failureHandler.escalateCriticalFailure(new RuntimeException(new StringBuilder("Unable to navigate to the following location: ").append(this.url).toString(), ex));
    }
  }
}
