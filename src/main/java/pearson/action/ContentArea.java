/*
 * Action that shows a dialog: each execution hands the stored DialogStrategy to the DialogManager
 * for display and returns 0. Both collaborators are null-checked and fixed at construction, and
 * configure does nothing.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class ContentArea implements Action {
	
	private final DialogManager dialogManager;
	private final DialogStrategy strategy;

	public ContentArea(final DialogStrategy strategy, final DialogManager dialogManager) {
		Validator.requireNonNull("strategy", strategy);
		Validator.requireNonNull("dialogManager", dialogManager);
		
		this.strategy = strategy;
		this.dialogManager = dialogManager;
	}

	@Override
	public void configure(final Object... params) {
		//NO-OP
	}

	@Override
	public long execute(final StateEvent event) {
		dialogManager.displayDialog(strategy);
		return 0L;
	}
}
