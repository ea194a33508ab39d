/*
 * Action that asks the DialogManager to display one DialogStrategy each time it executes and
 * returns 0; the event and any configure parameters are ignored.
 */
package pearson.action;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class ShowDialogAction implements Action {
	
	private static final Category logger = Logger.getLogger(ShowDialogAction.class);
	
	private final DialogManager dialogManager;
	private final DialogStrategy strategy;

	/**
	 * Both the manager and the strategy are required and fixed for the action's lifetime, so every
	 * execution shows the same dialog.
	 */
	public ShowDialogAction(final DialogManager dialogManager, final DialogStrategy strategy) {
		Validator.requireNonNull("dialogManager", dialogManager);
		Validator.requireNonNull("strategy", strategy);

		this.dialogManager = dialogManager;
		this.strategy = strategy;
	}

	@Override
	public void configure(final Object ... objects) {

	}

	@Override
	public long execute(final StateEvent event) {
		dialogManager.displayDialog(strategy);
		
		return 0L;
	}
}
