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
	 * Adds the character(s) in the text box to the input field.
	 */
	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		// Passes the whole text field content, which may be several characters or empty. The
		// second argument is always true here.
		owner.insertCharacter(owner.symbolList.getTextField().getText(), true);
	}
	
}
