package pearson.browser2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.dorlera.webbrowser.NavigationPanel;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.NavigationListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.concurrent.CriticalFailureHandler;
import pearson.navigation2.BrowserListener;

/**
 * A {@link WebBrowser} backed by JxBrowser; most operations are not
 * implemented and escalate a critical failure.
 */
public class UnsupportedWebBrowser extends JPanel implements WebBrowser
{

    static
    {
        // Runs once when the class loads, before any browser exists, so IPC and Chromium process
        // logging report only severe messages.
        LoggerProvider.getIPCLogger().setLevel(Level.SEVERE);
        LoggerProvider.getChromiumProcessLogger().setLevel(Level.SEVERE);
    }

    /**
     * Our {@link Logger} instance for this class.
     */
    private static final Category logger = Logger.getLogger(UnsupportedWebBrowser.class);

    private final CriticalFailureHandler failureHandler;

    /**
     * {@link BrowserListener listeners} attached to our {@link UnsupportedWebBrowser}
     * .
     */
    final List<BrowserListener> listeners = new ArrayList<BrowserListener>();

    private final Browser browser;

    private final BrowserView browserView;

    /**
     * Must be called on the event dispatch thread.
     * 
     * @param failureHandler handles critical failures
     */
    public UnsupportedWebBrowser(final CriticalFailureHandler failureHandler)
    {
        // The browser and view are created before the thread check, so calling off the EDT still
        // builds them before the exception is thrown.
        this.browser = new Browser();
        this.browserView = new BrowserView(this.browser);
        this.failureHandler = failureHandler;
        this.setLayout(new BorderLayout());
        // Construction off the event dispatch thread fails with a RuntimeException.
        if (!SwingUtilities.isEventDispatchThread())
        {
            throw new RuntimeException("JXBrowser should only be constructed on the EDT");
        }
        // Not opaque, so the panel paints no background of its own.
        setOpaque(false);
        // Registering the notifier forwards this browser's frame start, finish and failure events
        // to the listeners list.
        this.browser.addLoadListener(new LoadNotifier(this));
        // The view fills the whole panel; there is no navigation panel here, unlike the ActiveX
        // version.
        this.add(this.browserView, BorderLayout.CENTER);
    }

    /**
     * Executes JavaScript in the browser
     * 
     * @param jsCode to execute
     * @return whatever the javascript returned
     */
    public final JSValue executeJavaScript(final String jsCode)
    {
        // Returns the value the script produced.
        return this.browser.executeJavaScriptAndReturnValue(jsCode);
    }

    /**
     * Register a function callable from JavaScript
     * 
     * @param name of your function
     * @param function implementation
     */
    public final void registerFunction(final String name, final BrowserFunction function)
    {
        // The function is registered on this panel's own Browser instance only.
        this.browser.registerFunction(name, function);
    }

    /**
     * Adds a listener that is notified about navigation events.
     * 
     * @param listener the guy you will notify
     */
    @Override
    public final void addListener(final BrowserListener listener)
    {
        // Unlike IeWebBrowser, a null listener is accepted without a check.
        this.listeners.add(listener);
    }

    /**
     * 
     * @param flag on/off
     */
    @Override
    public final void setJavaEnabled(final boolean flag)
    {
        // Unsupported operations escalate a critical failure through the handler instead of
        // throwing, unless a return value is required.
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * getter
     * 
     * @return browser view
     */
    public final BrowserView getBrowserView()
    {
        return this.browserView;
    }

    /**
     * Not implemented.
     */
    @Override
    public final NavigationPanel getNavigationPanel()
    {
        // A return value is required here, so after escalating, the method also throws.
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));

        throw new UnsupportedOperationException("Not Implemented");
    }

    /**
     * go home; not implemented
     */
    @Override
    public final void goHome()
    {
        // The call returns normally after escalating, so a caller continues as if the navigation
        // had been requested.
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * go to next location; not implemented
     */
    @Override
    public final void goForward()
    {
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * go back; not implemented
     */
    @Override
    public final void goBack()
    {
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * Not implemented.
     */
    @Override
    public final boolean isNavigating()
    {
        // Escalates, then throws, because no boolean can be returned.
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));

        throw new UnsupportedOperationException("Not Implemented");
    }

    /**
     * Loads the given url
     * 
     * @param url you want to navigate to
     */
    @Override
    public final void navigate(final String url)
    {
        // Loaded directly on the calling thread with no URL check; nothing is queued.
        this.browser.loadURL(url);
    }

    /**
     * Not implemented.
     * 
     * @param uri full
     * @param html setup
     */
    @Override
    public final void loadHtml(final String uri, final String html)
    {
        // HTML cannot be loaded here, unlike the ActiveX version; the call only escalates.
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * Disposes the browser.
     */
    @Override
    public final void stop()
    {
        // Disposes the browser rather than stopping a load, so the panel cannot navigate
        // afterwards.
        this.browser.dispose();
    }

    /**
     * to display or not; not implemented
     * 
     * @param visible flag
     */
    @Override
    public final void setAddressBarVisible(final boolean visible)
    {
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * Not implemented.
     * 
     * @param listener of nav
     */
    @Override
    public final void setNavigationListener(final NavigationListener listener)
    {
        this.failureHandler.escalateCriticalFailure(new UnsupportedOperationException("Not Implemented"));
    }

    /**
     * Deliberately a no-op rather than an escalated failure, so hiding or showing the toolbar is
     * tolerated.
     */
    @Override
    public final void setToolbarVisible(final boolean visible)
    {
    }

    @Override
    public void setEnabled(boolean flag)
    {
        // Enabling and focusability are mirrored onto the browser view, so a disabled panel also
        // leaves the embedded view unable to take focus.
        super.setEnabled(flag);
        this.browserView.setEnabled(flag);
        this.browserView.setFocusable(flag);
    }
}
