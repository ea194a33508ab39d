package vue.exam.driver.ui.components.legacyexternalitem.commands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowMessageDialogListener implements ActionListener {
	final DialogFactoryDecorator owner;
	
	ShowMessageDialogListener(DialogFactoryDecorator owner) {
		this.owner = owner;
	}
	
	/**
	 * Marks the dialog as shown and displays it.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The flag is set before the dialog is shown, so the dialog counts as shown even if
		// showing it throws.
		owner.strategy.dialogShown = true;
		ShowMessageCommandImpl.showDialog(owner.strategy.delegate, owner.strategy.getDialogId());
	}
}
