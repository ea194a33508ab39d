/*
 * After the ready wait, passes the silent flag as one variant to a vtable method under the session
 * events interface and releases it. A failure is wrapped with the flag value in its message and
 * escalated.
 */
package pearson.browser;

import com.obtenex.comjni.Variant;

import pearson.events.SessionEvents;

final class SilentModeTask extends BrowserTask {

  final boolean silent;
  final IeWebBrowser panel;

  SilentModeTask(IeWebBrowser panel, boolean silent) {

    super(panel);
    this.panel = panel;
    this.silent = silent;
  }

  @Override
  public final void execute() {

    try {
      final Variant[] variants = new Variant[]{new Variant(this.silent, false)};
      this.panel.webBrowser.vtblCall(240, variants, SessionEvents.sessionEventsIid);

      for (int i = 0; i < variants.length; ++i) {
        variants[i].release();
      }

    } catch (Throwable ex) {
      this.panel.failureHandler.escalateCriticalFailure(new RuntimeException(new StringBuilder("An error occurred while setting silent mode on the web browser: isSilent = ").append(silent).toString(), ex));
    }
  }
}
