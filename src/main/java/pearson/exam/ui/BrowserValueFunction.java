package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * A <code>BrowserFunction</code> that exposes the owner's <code>showWordCount</code> value to the
 * browser.
 *
 */
final class BrowserValueFunction implements BrowserFunction {

    /**
     * No null check is made here; a null owner fails only when the browser invokes the function.
     */
    final AdvEssayInputComponent owner;

    /**
     * Create a new <code>BrowserValueFunction</code>.
     */
    BrowserValueFunction(AdvEssayInputComponent owner) {

        // store instance reference
        this.owner = owner;

    }

    /**
     * Invoked when the function is called by the browser.
     *
     * @param args
     *         The arguments passed by the browser; they are not used.
     * @return The owner's <code>showWordCount</code> value.
     */
    @Override
    public final JSValue invoke(JSValue... args) {
        // The field is read on every call, so the browser sees the owner's current value rather
        // than one captured at construction.
        return JSValue.create(owner.showWordCount);
    }

}
