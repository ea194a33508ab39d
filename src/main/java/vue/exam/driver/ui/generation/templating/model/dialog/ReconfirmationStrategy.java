package vue.exam.driver.ui.generation.templating.model.dialog;

import vue.exam.driver.ui.frame.component.ReconfirmationListener;

/**
 * Support for actions on dialogs that may or may not require a confirmation.
 */
public interface ReconfirmationStrategy 
{

	/**
	 * The desired action will be completed if confirmed, skipped otherwise.
	 * @param action the action awaiting the second confirmation
	 */
	void addForSecondConfirmation(ReconfirmationListener action);
	
	/**
	 * The strategy for the action.
	 */
	ReconfirmationListener getSecondConfirmation();
	
	/**
	 * Indicates if the specific dialog warrants an additional
	 * confirmation from the user.
	 */
	boolean requireSecondConfirmation();
}
