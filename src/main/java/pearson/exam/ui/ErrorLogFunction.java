package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Writes an error reported by the essay page's script to the log.
 */
final class ErrorLogFunction
        implements
        BrowserFunction {

    /**
     * No reference to the component is kept; logging goes through its static log.
     */
    ErrorLogFunction(final AdvEssayInputComponent steeringPanel) {
        super();
    }

    @Override
    public final JSValue invoke(final JSValue... params) {
        // Extra arguments are ignored. A call with no arguments logs nothing and still returns JS
        // null.
        if (params.length > 0) {
            final JSValue msg = params[0];
            // The JS prefix marks the message as coming from the page's script.
            AdvEssayInputComponent.log.error("JS: " + msg.getString());
        }
        return JSValue.createNull();
    }
}
