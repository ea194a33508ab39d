/*
 * Handles the browser's window-close callback, which the log message ties to script calls, for a
 * popup: it logs, closes the popup, stops the given browser and returns true. Every other callback
 * keeps the adapter's default.
 */
package pearson.navigation2;

import com.dorlera.util.Validator;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserPopup;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class PopupCloseHandler extends NavigationAdapter {

    private static final Category log = Logger.getLogger(PopupCloseHandler.class);

    private final WebBrowserPopup popup;

    private final WebBrowser browser;

    public PopupCloseHandler(WebBrowserPopup webBrowserPopup, WebBrowser webBrowser) {
        Validator.requireNonNull("webBrowserPopup", webBrowserPopup);
        Validator.requireNonNull("webBrowser", webBrowser);
        this.popup = webBrowserPopup;
        this.browser = webBrowser;
    }

    @Override
    public final boolean windowClose() {
        log.info("The JavaScript window close function was intercepted for popups.");
        popup.close();
        browser.stop();
        return true;
    }

}
