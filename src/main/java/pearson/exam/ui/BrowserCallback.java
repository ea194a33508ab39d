package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Browser Callback function. Returns the maximum characters message of the
 * essay input component.
 */
final class BrowserCallback implements BrowserFunction {

	final AdvEssayInputComponent delegate;

	BrowserCallback(final AdvEssayInputComponent delegate) {
		this.delegate=delegate;
    }

	/**
	 * Returns the maximum characters message.
	 */
	@Override
	public final JSValue invoke(final JSValue... args) {
		// Arguments are ignored; the message is read from the delegate on every call.
		return JSValue.create(delegate.maxCharsMessage);
	}

}
