package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.SymbolPickerDialog;

/**
 * Removes the option listener from the dialog and closes the dialog when a
 * button is clicked.
 */
final class CharacterSelectorDialogStrategy$DialogClosedListener
implements OptionSelectionListener {

	/** the dialog in which to look for button clicks. */
	private final SymbolPickerDialog dialog;
	
	/** the dialog manager that closes the dialog. */
	private final DialogManager dialogManager;
	
	/**
	 * Id passed to the manager when closing; may be null since it is not validated.
	 */
	private final String dialogId;
	
	/** 
	 * Creates the option selection listener for the SymbolPickerDialog.
	 * 
	 * 
	 * @param dialog the dialog on which this is registered
	 * @param dialogManager the dialog manager for this instance
	 * @param dialogId the id of the dialog to close
	 */
	CharacterSelectorDialogStrategy$DialogClosedListener(
		final SymbolPickerDialog dialog,
		final DialogManager dialogManager,
		final String dialogId
	) {
		Validator.requireNonNull("dialog", dialog);
		// The dialog manager is checked under the name "dialog", so an error message for it will
		// say dialog.
		Validator.requireNonNull("dialog", dialogManager);
		this.dialog = dialog;
		this.dialogManager = dialogManager;
		this.dialogId = dialogId;
	}
	
	/**
	 * Removes this listener and closes the dialog.
	 * @param button the button clicked by the user (but ignored by this)
	 */
	@Override
	public final void optionSelected(JButton button) {
		// The listener is removed first so a second click arriving during close does not close
		// again.
		this.dialog.removeOptionListener(this);
		
		//now close the dialog
		this.dialogManager.closeDialog(
			this.dialogId
		);
	}
}
