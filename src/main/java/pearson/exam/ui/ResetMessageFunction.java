package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Gives the essay page the message shown before the response is reset.
 */
final class ResetMessageFunction implements BrowserFunction {

    final AdvEssayInputComponent owner;

    ResetMessageFunction(final AdvEssayInputComponent owner) {
        this.owner = owner;
    }

    @Override
    public final JSValue invoke(final JSValue... args) {
        // Arguments are ignored; the message is read on every call, so later changes to it are
        // returned.
        return JSValue.create(owner.resetMessage);
    }
}
