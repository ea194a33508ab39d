/*
 * Decides what happens when the browser asks for a new window. With silent set, it builds a new
 * browser and popup, links them through a close handler, opens the popup and hands the new
 * browser's object back to the caller. With silent unset, it cancels the request. Any failure also
 * cancels the request and is escalated.
 */
package pearson.browser;

import com.obtenex.comjni.IDispatch;
import com.dorlera.util.Validator;
import com.dorlera.webbrowser.BrowserBridge;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserBuilder;
import com.dorlera.webbrowser.WebBrowserPopup;
import com.dorlera.webbrowser.WebBrowserPopupFactory;

import pearson.concurrent.CriticalFailureHandler;
import pearson.events.NullEventSink;
import pearson.navigation2.PopupCloseHandler;

final class PopupWindowHandler extends NullEventSink {

  private final CriticalFailureHandler criticalFailureHandler;
  private final WebBrowserPopupFactory webBrowserPopupFactory;
  private final WebBrowserBuilder webBrowserFactory;
  /**
   * Set through setSilent; while it stays false, every new-window request is cancelled.
   */
  private boolean silent;

  PopupWindowHandler(CriticalFailureHandler criticalFailureHandler, WebBrowserPopupFactory webBrowserPopupFactory, WebBrowserBuilder webBrowserFactory) {

    Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
    Validator.requireNonNull("webBrowserPopupFactory", webBrowserPopupFactory);
    Validator.requireNonNull("webBrowserFactory", webBrowserFactory);
    this.criticalFailureHandler = criticalFailureHandler;
    this.webBrowserPopupFactory = webBrowserPopupFactory;
    this.webBrowserFactory = webBrowserFactory;
  }

  final void setSilent(boolean silent) {

    this.silent = silent;
  }

  /**
   * Marks every slot of the cancel array true.
   */
  private static void suppressPopups(boolean[] cancels) {

    for (int i = 0; i < cancels.length; ++i) {
      cancels[i] = true;
    }
  }

  @Override
  public final void onDataReceived(IDispatch[] ppDisp, boolean[] cancel, int dwFlags, String bindCtx, String name) {

    try {
      if (this.silent) {
        // Relies on the factory returning an IeWebBrowser; any other type fails the cast below,
        // which lands in the catch and cancels the request.
        final WebBrowser browser = this.webBrowserFactory.createBrowser(false, BrowserBridge.IE);
        final WebBrowserPopup popup = this.webBrowserPopupFactory.create();
        browser.addListener(new PopupCloseHandler(popup, browser));

        popup.configure(browser);
        popup.open();
        // Returns the new browser's object through the first out slot and leaves cancel as the
        // caller set it.
        ppDisp[0] = ((IeWebBrowser) browser).getWebBrowser();

      } else {
        suppressPopups(cancel);
      }

    } catch (Throwable ex) {
      suppressPopups(cancel);
      this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while opening a popup/new window.", ex));
    }
  }
}
