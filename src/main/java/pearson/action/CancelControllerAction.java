/*
 * Action that asks the supplied ActionCallback to cancel each time the state machine executes it,
 * and always returns 0; configure takes no parameters into account.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.accommodation.ActionCallback;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public class CancelControllerAction implements Action {
   
	/**
	 * Required at construction, so execute can call it without a further null check.
	 */
	private final ActionCallback controller;

	public CancelControllerAction(final ActionCallback controller) {
	   Validator.requireNonNull("controller", controller);
	   this.controller = controller;
   }

	@Override
	public void configure(final Object ... params) {

	}
	
	@Override
	public long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
	   controller.cancel();
	   return 0L;
   }
}
