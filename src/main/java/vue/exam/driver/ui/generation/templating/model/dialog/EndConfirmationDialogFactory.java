package vue.exam.driver.ui.generation.templating.model.dialog;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogStrategy;

/**
 * Factory for the dialogs used to confirm ending.
 */
public interface EndConfirmationDialogFactory {

	/**
	 * Creates a message dialog.
	 * @param message the message and title to be displayed
	 * @param imagePath the default image path
	 * @return the dialog strategy
	 */
	DialogStrategy makeDialog(Message message, String imagePath);

	/**
	 * Creates a confirmation dialog.
	 * @param message the message and title to be displayed
	 * @param imagePath the default image path
	 * @return the dialog strategy
	 */
	DialogStrategy makeConfirmDialog(Message message,
			String imagePath);
}
