/*
 * On an action event, closes a themed dialog, then marks the calculator application not alive and
 * sends it behind other windows.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.control.providers.appstore.CalculatorApplication;

final class CloseDialogAction implements ActionListener {
	final ThemedDialog dialog;
	final CalculatorApplication appContext;
	final ThemedDialog parentDialog;
	
	CloseDialogAction(ThemedDialog parent, ThemedDialog dialog, CalculatorApplication appContext) {
		this.parentDialog = parent;
		this.dialog = dialog;
		this.appContext = appContext;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(true);
		dialog.dispose();
		
		appContext.setAlive(false);
		appContext.toBack();
	}
}
