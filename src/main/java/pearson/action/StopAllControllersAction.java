/*
 * Action that calls stopAll on the ApplicationLifecycle given at construction each time it
 * executes, ignoring the event and configure parameters, and returns 0.
 */
package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.controller.ApplicationLifecycle;

public class StopAllControllersAction implements Action {
   
	private final ApplicationLifecycle controller;

	public StopAllControllersAction(final ApplicationLifecycle controller) {
	   super();
	   this.controller = controller;
   }


	@Override
	public void configure(final Object... parameters) {
		//No-OP
	}
	
	@Override
	public long execute(final StateEvent event) {
		this.controller.stopAll();
	    return 0L;
   }
}
