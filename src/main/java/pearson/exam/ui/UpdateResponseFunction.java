/*
 * Browser callback that page script calls to push edited text back into the owning essay input
 * component as a text input event.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import pearson.input.InputEvent;
import pearson.input.TextInput;

final class UpdateResponseFunction implements BrowserFunction {

	final AdvEssayInputComponent owner;

	UpdateResponseFunction(final AdvEssayInputComponent advEssayInputComponent) {
		owner = advEssayInputComponent;
	}

	@Override
	public final JSValue invoke(final JSValue... args) {
		AdvEssayInputComponent.log.debug("JavaUpdateResponse called");
		JSValue jsp;
		// Only a string first argument is forwarded; with no arguments or a non-string first
		// argument nothing is sent, and the call always returns a null script value.
		if (args.length > 0) {
			jsp = args[0];
			if (jsp.isString()) {
				AdvEssayInputComponent.log.debug(new StringBuilder("Update Response Value: ").append(jsp.getString()).toString());
				owner.notifyInput(new InputEvent(owner, new TextInput(jsp.getString())));
			}
		}
		return JSValue.createNull();
	}
}
