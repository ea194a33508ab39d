/*
 * Once the panel is ready, passes a single true variant to a vtable method under the session
 * events interface and releases it. Any failure is wrapped with a message about main browser
 * registration and escalated.
 */
package pearson.browser;

import com.obtenex.comjni.Variant;

import pearson.events.SessionEvents;

final class RegisterMainBrowserTask extends BrowserTask {

  final IeWebBrowser panel;

  RegisterMainBrowserTask(IeWebBrowser panel) {

    super(panel);
    this.panel = panel;
  }

  @Override
  public final void execute() {

    try {
      final Variant[] variants = new Variant[]{new Variant(true, false)};
      this.panel.webBrowser.vtblCall(248, variants, SessionEvents.sessionEventsIid);

      for (int i = 0; i < variants.length; ++i) {
        variants[i].release();
      }

    } catch (Throwable ex) {
      this.panel.failureHandler.escalateCriticalFailure(new RuntimeException("Unable to register as the main browser.", ex));
    }
  }
}
