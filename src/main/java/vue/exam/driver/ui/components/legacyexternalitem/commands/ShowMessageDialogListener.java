package vue.exam.driver.ui.components.legacyexternalitem.commands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowMessageDialogListener implements ActionListener {
	final DialogFactoryDecorator owner;
	
	ShowMessageDialogListener(DialogFactoryDecorator owner) {
		this.owner = owner;
	}
	
	/**
	 * Marks the dialog as cancelled and closes it.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The flag is set before the dialog is closed, so the dialog counts as cancelled even if
		// closing it throws.
		owner.strategy.cancelled = true;
		owner.strategy.close();
	}
}
