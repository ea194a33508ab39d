/*
 * Action that stamps events with a fixed original state: configure must first receive exactly one
 * String, and execute then sets that string as the event's original state, throwing
 * IllegalStateException if configure has never succeeded.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class SetOriginalStateAction implements Action {
	
	private String originalState;
	/**
	 * Set only after a parameter passes both checks, so a later failed configure keeps the earlier
	 * value and flag.
	 */
	private boolean configured;

	@Override
	public void configure(final Object... params) {
		Validator.requireNonNull("params", params);
		
		if (params.length != 1) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Only one parameter expected.  Found: ").append(params.length);
			throw new IllegalArgumentException(errMsg.toString());
		}
		
		final Object originalState0 = params[0];
		
		// A null element fails here with NullPointerException from getClass.
		if (!String.class.isAssignableFrom(originalState0.getClass())) {
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("Expected a parameter of type String.  Found: ").append(originalState0.getClass());
			throw new IllegalArgumentException(errMsg.toString());
		}
		
		this.originalState = (String) originalState0;
		
		configured = true;
	}

	@Override
	public long execute(final StateEvent event) {
		if (!configured) {
			throw new IllegalStateException("Not Configured");
		}
		Validator.requireNonNull("event", event);
		event.setOriginalState(originalState);
		return 0;
	}
}
