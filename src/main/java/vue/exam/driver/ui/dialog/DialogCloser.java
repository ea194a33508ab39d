package vue.exam.driver.ui.dialog;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

/**
 * Listener which handles hiding the dialog when the user selects an option.
 */
final class DialogCloser implements OptionSelectionListener
{
	final OptionDialog dialog;

	/**
	 * Create a new instance which hides the supplied dialog once an option is
	 * selected.
	 * 
	 * @param dialog The dialog to be hidden once the user interacts
	 */
	DialogCloser(OptionDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void optionSelected(JButton button)
	{
		// Only hides the dialog; it is not disposed, so the same dialog can be shown again. Which
		// button was chosen is ignored here.
		dialog.setVisible(false);
	}
}
