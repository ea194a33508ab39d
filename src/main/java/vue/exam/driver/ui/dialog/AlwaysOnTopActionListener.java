/*
 * Keeps a window's always-on-top flag in step with a check box: each action event reads whether
 * the box is selected and applies that to the box's owner window.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlwaysOnTopActionListener implements ActionListener {
	private final AlwaysOnTopCheckBox checkBox;
	
    AlwaysOnTopActionListener(AlwaysOnTopCheckBox checkBox) {
        Validator.requireNonNull("button", checkBox);
        
		this.checkBox = checkBox;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Until setWindow has given the check box a window, clicks change nothing.
		if (checkBox.ownerWindow  != null) {			
			checkBox.ownerWindow.setAlwaysOnTop(checkBox.isSelected());
		}
	}	
}
