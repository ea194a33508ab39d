/*
 * Action that displays one fixed dialog: execute passes the DialogStrategy given at construction
 * to the DialogManager and returns 0. The event is not read and configure ignores its parameters,
 * so every execution shows the same dialog.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class DisplayDialogAction2 implements Action {
	
	private final DialogStrategy strategy;
	private final DialogManager dialogManager;

	public DisplayDialogAction2(final DialogStrategy strategy, final DialogManager dialogManager) {
		Validator.requireNonNull("strategy", strategy);
		Validator.requireNonNull("dialogManager", dialogManager);

		this.strategy = strategy;
		this.dialogManager = dialogManager;
	}

	@Override
	public void configure(final Object... params) {

	}

	@Override
	public long execute(final StateEvent event) {
		dialogManager.displayDialog(strategy);
		return 0L;
	}
}
