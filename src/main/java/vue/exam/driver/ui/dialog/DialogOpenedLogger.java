/*
 * Logs an info line naming the dialog when its window opens; AWT sends windowOpened only the first
 * time a window is shown.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

final class DialogOpenedLogger extends WindowAdapter {
	private final String dialogId;
	
	DialogOpenedLogger(String dialogId) {
        Validator.requireNonNull("dialogId", dialogId);
		
		this.dialogId = dialogId;
	}
	
	@Override
	public final void windowOpened(WindowEvent e) {
		// The id is substituted as given, so an id of Help produces: Dialog "Help" Opened.
		String msg = MessageFormat.format("Dialog \"{0}\" Opened", dialogId);
		
		DialogManager.logger.info(msg);
	}	
}
