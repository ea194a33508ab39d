package pearson.webbrowser;

import com.dorlera.util.Validator;

import pearson.slots.InputInterceptor;

import vue.exam.driver.ui.util.EventRestrictor;

/**
 * Window Attacher provides an implementation of the {@link InputInterceptor} interface
 * with the intent of attaching and releasing windows by adding them to and
 * removing them from an input interceptor.
 */
public final class WindowAttacher implements InputInterceptor {

    /**
     * Every attach and release call goes to this one interceptor, which is fixed at construction.
     */
    private final EventRestrictor interceptor;

    public WindowAttacher(EventRestrictor interceptor) {

        Validator.requireNonNull("interceptor", interceptor);
        this.interceptor = interceptor;
    }

    /**
     * Attaches a window to the interceptor.
     *
     * @param value
     * The window handle.
     *
     * @return {@code true} if the window was successfully attached to the
     * interceptor.
     */
    @Override
    public final boolean attach(int value) {

        // Only a strictly positive result counts as success; zero and negative results both report
        // failure.
        int result = interceptor.attachWindow(value);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases a window from the interceptor.
     *
     * @param value
     * The window handle.
     *
     * @return {@code true} if the window was successfully released from the
     * interceptor.
     */
    @Override
    public final boolean release(int value) {

        // Same rule as attach: a result above zero means the window was released, anything else is
        // failure.
        int result = interceptor.releaseWindow(value);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }
}
