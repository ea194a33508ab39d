/*
 * Action that closes the dialog held by the given DialogStrategy whenever it executes and returns
 * 0; neither the event nor any configure parameters affect what it does.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class CloseDialogAction implements Action {
	
	private DialogStrategy dialogStrategy;

	public CloseDialogAction(final DialogStrategy dialogStrategy) {
		Validator.requireNonNull("dialogStrategy", dialogStrategy);

		this.dialogStrategy = dialogStrategy;
	}

	@Override
	public void configure(final Object ... params) {

	}

	@Override
	public long execute(final StateEvent event) {
		dialogStrategy.close();
		return 0L;
	}
}
