package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * An extension to the Advanced Essay Input view that supports JavaScript logging.
 * <p>
 * This {@link BrowserFunction} writes the first parameter it is called with to the log at INFO
 * level.
 *
 */
final class JsLogFunction
        implements
        BrowserFunction {

    /**
     * The view panel that created this function.
     *
     */
    final AdvEssayInputComponent owner;

    /**
     * Constructs a functions that can output a {@link String} to the log.
     *
     *
     * @param steeringPanel the panel that created this function.
     */
    JsLogFunction(final AdvEssayInputComponent steeringPanel) {
        super();
        this.owner = steeringPanel;
    }

    @Override
    public final JSValue invoke(final JSValue... params) {
        // Extra arguments are ignored. A call with no arguments logs nothing and still returns JS
        // null.
        if (params.length > 0) {
            final JSValue msg = params[0];
            AdvEssayInputComponent.log.info("JS: " + msg.getString());
        }
        return JSValue.createNull();
    }
}
