package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.core.ui.util.DisplayUtils;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.RestorableDialog2;
import vue.exam.driver.ui.dialog.SymbolPickerDialog;

/**
 * Creates the SymbolPickerDialog and performs its UI initialization.
 */
final class CharacterSelectorDialogStrategy$CharacterSelectorDialogFactory
implements DialogFactory 
{
	/** 
	 * the strategy passed to the symbol picker dialog.
	 */
	private CharacterSelectorDialogStrategy characterSelectorDialogStrategy;
	
	/** the dialog creation strategy. */
	final CharacterSelectorDialogStrategy outer;
	
	/**
	 * Initializes the factory with the creation parameters necessary to make
	 * the SymbolPickerDialog.
	 * @param outer the strategy providing the creation parameters
	 * @param characterSelectorDialogStrategy the strategy passed to the
	 * symbol picker dialog
	 */
	CharacterSelectorDialogStrategy$CharacterSelectorDialogFactory(
		final CharacterSelectorDialogStrategy outer,
		final CharacterSelectorDialogStrategy characterSelectorDialogStrategy
	) {
		// Both references are held as given; neither is checked for null.
		this.outer = outer;
		this.characterSelectorDialogStrategy = characterSelectorDialogStrategy;
	}
	
	/**
	 * Makes the symbol picker dialog (the return value) and does any
	 * necessary UI setup.
	 * 
	 * @return the symbol picker dialog that can be displayed on the screen,
	 * or null if a resource was not found
	 */
	@Override
	public final RestorableDialog2 make(
		final JFrame frame, 
		final Container panel,
		final DialogManager dialogManager
	) {
		//make the dialog
		final SymbolPickerDialog dialog;
		// A missing symbol resource is the only failure handled here; other exceptions propagate.
		try {
			dialog = new SymbolPickerDialog(
				frame,
				this.outer.lookAndFeelController,
				this.outer.resourceContainer,
				this.outer.leftToRight,
				this.outer.textInsertionController,
				this.characterSelectorDialogStrategy,
				dialogManager
			);
		}
		catch (ResourceNotFoundException e) {
			//the dialog cannot be created, so null is returned
			String message = 
				"A resource was not found.  Make sure you specified "
				+ "the Symbols to be used by the SymbolPicker.";
			CharacterSelectorDialogStrategy.LOG.error(message, e);
			// Callers of make must handle a null dialog.
			return null;
		}
		
		// Non-modal so the user can keep typing in the exam while the picker stays open.
		dialog.setModal(false);
		

		//center the dialog on the framework
		DisplayUtils.centerOn(
			frame,
			dialog
		);

		//close the dialog when any option is selected
		dialog.addOptionListener(
			new CharacterSelectorDialogStrategy$DialogClosedListener(
				dialog,
				dialogManager,
				this.outer.getDialogId()
			)
		);
		
		// The listener closes the dialog by id, so the id given must match the one the manager
		// opened it with.
		return dialog;
	}
}
