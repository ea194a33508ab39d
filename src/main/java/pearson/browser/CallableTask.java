/*
 * Base for executor tasks whose call runs compute only after the browser is ready or the wait
 * ends.
 */
package pearson.browser;

import java.util.concurrent.Callable;

abstract class CallableTask<T> implements Callable<T> {

    IeWebBrowser panel;

    @Override
    public T call() {
        try {
            // Waits at most two minutes and proceeds whether or not the latch opened; panel must
            // be assigned first or this throws NullPointerException.
            panel.readyLatch.await(2L, IeWebBrowser.TIMEOUT_UNIT);
        } catch (InterruptedException interrupted) {
            panel.failureHandler.escalateCriticalFailure(interrupted);
        }
        return compute();
    }

    abstract T compute();
}
