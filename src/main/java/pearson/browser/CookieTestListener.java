/*
 * Checks once, on the first command-state event it receives, that the embedded browser accepts
 * cookies. It writes a test cookie string through the event source's dispatch interface and then
 * reads the cookie string back. If the test value is missing, or any step throws, it escalates a
 * critical failure through the injected handler. All COM references obtained along the way are
 * released in the finally block.
 */
package pearson.browser;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.dorlera.util.Validator;

import java.util.concurrent.atomic.AtomicBoolean;

import pearson.events.NullEventSink;
import pearson.events.SessionEventHub;
import pearson.api.Application2;
import pearson.concurrent.CriticalFailureHandler;

final class CookieTestListener extends NullEventSink {

    /**
     * Static, so the test runs at most once for the loaded class across every instance, not once
     * per listener.
     */
    private static final AtomicBoolean tested = new AtomicBoolean(false);
    private final CriticalFailureHandler failureHandler;

    CookieTestListener(CriticalFailureHandler criticalFailureHandler) {
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        failureHandler = criticalFailureHandler;
    }

    @Override
    public final void onCommandStateChange(IDispatch dispatchUnknown, Variant[] enabled) {
        // getAndSet makes the check and the marking one atomic step, so a concurrent or later
        // event returns here even if the first test failed.
        if (tested.getAndSet(true)) {
            return;
        }
        SessionEventHub eventHub = null;
        IDispatch dispatch = null;
        Application2 browser = null;
        try {
            String cookies;
            try {
                dispatch = (eventHub = SessionEventHub.fromPointer(dispatchUnknown.getPtr())).getDispatch();
                browser = Application2.wrap(dispatch);
                Variant ret1;
                String set = "testCookiesAllowed=true";
                Variant[] args = new Variant[]{new Variant(set, (short) 8, false)};
                // The first invoke passes the test string as its single argument. Its result, if
                // any, is released straight away because only the later read matters.
                Variant ret = browser.invoke(1030, 1024, 4, args, new int[]{-3});
                args[0].release();
                if (ret != null) {
                    ret.release();
                }
                cookies = (ret1 = browser.invoke(1030, 1024, 2, new Variant[]{}, null)).getString();
                ret1.release();
            } catch (ComJniException cookieRelatedProblem) {
                throw new RuntimeException("Unable to test for cookies.", cookieRelatedProblem);
            }
            // A null read, or one without the test pair, is treated the same as refused cookies.
            if (cookies == null || !cookies.contains("testCookiesAllowed=true")) {
                throw new RuntimeException("Exam cannot be delivered because Internet Explorer configuration does not accept cookies.  Please change the Internet Explorer's privacy settings in the Internet Options panel and try again.  In particular, set Internet Explorer to always allow session cookies");
            }
        } catch (Throwable problem) {
            // Both the refused-cookie case and COM errors end up here and are wrapped once more
            // before escalation.
            failureHandler.escalateCriticalFailure(new RuntimeException("A problem has occurred while testing for cookies.", problem));
        } finally {
            if (eventHub != null) {
                eventHub.release();
            }
            if (dispatch != null) {
                dispatch.release();
            }
            if (browser != null) {
                browser.release();
            }
        }
    }
}
