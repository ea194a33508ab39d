/*
 * Hosts the ActiveX browser control in a Swing panel with the navigation panel above it, and
 * exposes it through the WebBrowser interface. The constructor starts the COM bridge and builds
 * the event listeners. The control's init callback then wraps its COM interface, registers those
 * listeners, attaches the input interceptor to the control's window and opens readyLatch.
 * Navigation, history and mode requests are queued as tasks on one single-threaded executor, so
 * they run one at a time, in submission order, on the same thread. stop queues the release of the
 * browser and shuts that executor down, and COM failures are reported to the
 * CriticalFailureHandler.
 */
package pearson.browser;

import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.com.IOleWindow;
import com.obtenex.com.jcw.IOleWindowJCW;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.NativeMemory;
import com.dorlera.util.Validator;
import com.dorlera.util.StringUtils2;
import com.dorlera.webbrowser.NavigationListener;
import com.dorlera.webbrowser.NavigationPanel;
import com.dorlera.webbrowser.WebBrowser;
import com.dorlera.webbrowser.WebBrowserBuilder;
import com.dorlera.webbrowser.WebBrowserNavigationPanelImpl;
import com.dorlera.webbrowser.WebBrowserPopupFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.events.EventSink;
import pearson.events.NullEventSink;
import pearson.events.SessionEventHub;
import pearson.slots.InputInterceptor;
import pearson.navigation2.BrowserListener;
import pearson.concurrent.ComBridgeInitializer;
import pearson.concurrent.CriticalFailureHandler;
import pearson.concurrent.NamedThreadFactory;
import pearson.concurrent.SwingRunner;

public final class IeWebBrowser extends JPanel implements AxEventListener, WebBrowser {

    static final Category LOG = Logger.getLogger(IeWebBrowser.class);

    /**
     * Unit for task timeouts: CallableTask waits 2 of these, two minutes, for readyLatch.
     */
    static final TimeUnit TIMEOUT_UNIT = TimeUnit.MINUTES;

    private static final NamedThreadFactory threadFactory = new NamedThreadFactory("WebBrowser");

    JActiveX activeX;
    final CriticalFailureHandler failureHandler;
    private final BrowserEventDispatcher stateTracker;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final NavigationCapture navigationCapture;
    /**
     * Counted down once at the end of init, even when earlier steps failed, so tasks waiting on it
     * are not held for the full timeout.
     */
    final CountDownLatch readyLatch = new CountDownLatch(1);
    final InputInterceptor inputInterceptor;
    private boolean interactive;

    /**
     * Listeners in the order they are registered with the browser in init. The debug logger is
     * included only when debug logging was on at construction.
     */
    final Collection<NullEventSink> eventListeners = new ArrayList<>(2);
    /**
     * Native window handle found in init; it is 0 until then, or if the lookup failed.
     */
    int windowHandle;
    final WebBrowserNavigationPanelImpl navigationPanel;
    private final PopupWindowHandler commandHandler;
    /**
     * A single worker thread keeps every queued browser call on the same thread and in order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
    /**
     * Null until init has wrapped the control.
     */
    SessionEventHub webBrowser;
    /**
     * Set by the first stop so that later calls do not queue a second release.
     */
    private final AtomicBoolean closing = new AtomicBoolean(false);

    public IeWebBrowser(ComBridgeInitializer comBridgeInitializer, CriticalFailureHandler criticalFailureHandler, InputInterceptor inputInterceptor, WebBrowserBuilder webBrowserFactory, WebBrowserPopupFactory webBrowserPopupFactory) {
        Validator.requireNonNull("comBridgeInitializer", comBridgeInitializer);
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        Validator.requireNonNull("inputInterceptor", inputInterceptor);
        Validator.requireNonNull("webBrowserPopupFactory", webBrowserPopupFactory);
        Validator.requireNonNull("webBrowserFactory", webBrowserFactory);
        failureHandler = criticalFailureHandler;
        this.inputInterceptor = inputInterceptor;
        comBridgeInitializer.initializeCOMBridge();
        navigationCapture = new NavigationCapture(criticalFailureHandler);
        commandHandler = new PopupWindowHandler(criticalFailureHandler, webBrowserPopupFactory, webBrowserFactory);
        stateTracker = new BrowserEventDispatcher(criticalFailureHandler);
        if (LOG.isDebugEnabled()) {
            eventListeners.add(new BrowserEventListener());
        }
        eventListeners.add(new CookieTestListener(criticalFailureHandler));
        eventListeners.add(new HtmlErrorLogger());
        eventListeners.add(navigationCapture);
        eventListeners.add(commandHandler);
        eventListeners.add(stateTracker);
        // The panel registers itself as the control's event listener so that its init method
        // receives the control's init event.
        activeX = new JActiveX("Shell.Explorer.1");
        activeX.setReparenting(true);
        activeX.addAxEventListener(this);
        setLayout(new BorderLayout());
        navigationPanel = new WebBrowserNavigationPanelImpl(this);
        add(navigationPanel, BorderLayout.NORTH);
        add(activeX, BorderLayout.CENTER);
    }

    @Override
    public final void addListener(BrowserListener navigationListener) {
        Validator.requireNonNull("listener", navigationListener);
        stateTracker.addListener(navigationListener);
    }

    @Override
    public final void setJavaEnabled(boolean value) {
        commandHandler.setSilent(value);
    }

    @Override
    public final void done(AxEvent evt) {
    }

    // Returns the native window handle of the ActiveX control.
    private static int getWindowHandle(JActiveX activeX, CriticalFailureHandler criticalFailureHandler) {
        // Stays 0 when any step fails; the failure is escalated and 0 is returned.
        int ret = 0;
        IOleWindow oleWindow = null;
        try {
            NativeMemory windowHandle = new NativeMemory();
            // The buffer starts at 0, and getWindow writes the handle into it.
            windowHandle.initializeBuffer(0);
            oleWindow = IOleWindowJCW.getIOleWindowFromComPtr(activeX.getUnmarshalledControlPtr());
            oleWindow.getWindow(windowHandle);
            ret = windowHandle.getBuffer();
        } catch (Throwable problem) {
            criticalFailureHandler.escalateCriticalFailure(problem);
        } finally {
            if (oleWindow != null) {
                oleWindow.release();
            }
        }
        return ret;
    }

    @Override
    public final NavigationPanel getNavigationPanel() {
        return navigationPanel;
    }

    public final SessionEventHub getWebBrowser() {
        return webBrowser;
    }

    @Override
    public final void goHome() {
        String postData;
        // With no captured post data, the home page is reached by a plain navigation. Otherwise
        // the whole captured request is replayed: flags, frame, body and headers.
        if (StringUtils2.isBlank(postData = navigationCapture.getPostData())) {
            navigate(navigationCapture.getUrl());
        } else {
            navigateWithFlags(navigationCapture.getUrl(), navigationCapture.getFlags(), navigationCapture.getTargetFrame(), postData, navigationCapture.getHeaders());
        }
        LOG.info("Navigating home.");
    }

    @Override
    public final void goForward() {
        executor.submit(new ForwardNavigationTask(this));
    }

    @Override
    public final void goBack() {
        executor.submit(new BackNavigationTask(this));
    }

    @Override
    public final void init(AxEvent evt) {
        // Only the first init event does the setup; later ones return at once.
        if (initialized.getAndSet(true)) {
            return;
        }
        IUnknown unknown = activeX.getUnknown();
        // If wrapping fails, the error is escalated and setup continues. The listener loop below
        // then fails as well and is escalated separately. The unknown pointer is released either
        // way.
        try {
            webBrowser = SessionEventHub.wrap(unknown);
        } catch (Throwable problem) {
            failureHandler.escalateCriticalFailure(new RuntimeException("Error initializing MTA WebBrowser.", problem));
        } finally {
            unknown.release();
        }
        try {
            for (EventSink eventListener : eventListeners) {
                webBrowser.addListener(eventListener);
            }
        } catch (Throwable problem) {
            failureHandler.escalateCriticalFailure(new RuntimeException("Error adding DWebBrowserEvents listener to MTA WebBrowser.", problem));
        }
        windowHandle = getWindowHandle(activeX, failureHandler);
        boolean success;
        // A false result from attach is escalated, but init still goes on to open the latch.
        if (!(success = inputInterceptor.attach(windowHandle))) {
            failureHandler.escalateCriticalFailure(new RuntimeException("Error attaching the input interceptor to the MTA WebBrowser."));
        }
        readyLatch.countDown();
    }

    @Override
    public final boolean isNavigating() {
        // Returns the flag last set by setAddressBarVisible, which is false until then.
        return interactive;
    }

    @Override
    public final void navigate(String url) {
        Validator.requireNotEmpty("location", url);
        // Validation happens on the caller's thread before anything is queued.
        executor.submit(new NavigateTask(this, url));
    }

    @Override
    public final void loadHtml(String baseUrl, String html) {
        Validator.requireNotEmpty("location", baseUrl);
        // The HTML becomes the post body of a navigation to baseUrl in the current frame, sent
        // with flags 4 and a form-encoded Content-Type header.
        navigateWithFlags(baseUrl, 4L, "_self", html, "Content-Type: application/x-www-form-urlencoded\n");
    }

    private void navigateWithFlags(String url, long flags, String targetFrame, String postData, String headers) {
        executor.submit(new NavigateWithFlagsTask(this, url, flags, targetFrame, postData, headers));
    }

    @Override
    public final void stop() {
        // Only the first call queues the release. After shutdown the executor refuses new tasks,
        // so methods that submit after stop throw RejectedExecutionException.
        if (!closing.getAndSet(true)) {
            ShutdownTask shutdown = new ShutdownTask(this);
            // The release task is queued behind any pending tasks, and shutdown lets those finish
            // before the worker thread exits.
            executor.submit(new ReleaseBrowserTask(this, shutdown));
            executor.shutdown();
        }
    }

    @Override
    public final void setAddressBarVisible(boolean isInteractive) {
        interactive = isInteractive;
        // Only a true value queues the registration task; false just clears the flag.
        if (isInteractive) {
            executor.submit(new RegisterMainBrowserTask(this));
        }
    }

    @Override
    public final void setNavigationListener(NavigationListener navigationAvailability) {
        Validator.requireNonNull("availability", navigationAvailability);
        // Unlike the other requests, this one runs on the Swing event thread instead of the
        // executor.
        SwingRunner.runOnEventThread(new SetVisibleTask(this, navigationAvailability));
    }

    @Override
    public final void setToolbarVisible(boolean isVisible) {
        executor.submit(new SilentModeTask(this, isVisible));
    }
}
