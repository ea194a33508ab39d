package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Browser function that returns the owner's reset message.
 */
 final class PlayerHandleFunction implements BrowserFunction {
	
    /**
     * Exposes the owner's reset message to browser scripts.
     */
    final AdvEssayInputComponent owner;
	
    PlayerHandleFunction(final AdvEssayInputComponent aOwner) {
        owner = aOwner;
    }
	
	/**
     * Returns the owner's reset message as a <code>JSValue</code>.
     */
	public final JSValue invoke(final JSValue... values) {
		// Arguments are ignored; the message is read on every call, so later changes are returned.
		return JSValue.create(owner.resetMessage);
	}
}
