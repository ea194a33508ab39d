package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener which inserts the text of the symbol list's text field into
 * the input field.
 */
final class TextSubmitListener implements ActionListener
{
	final SymbolPickerDialog owner;

	TextSubmitListener(SymbolPickerDialog dialog)
	{
		this.owner  = dialog;
	}
	/**
	 * Adds the character of the selected symbol button to the input field.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		// Passes the text of the selected symbol button. The
		// second argument is always true here.
		owner.insertCharacter(owner.symbolList.getSelectedButton().getText(), true);
	}
	
}
