package pearson.keyaction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;

import pearson.screenreader.ContextHelpResolver;
import pearson.screenreader.MessageBuffer;

/** Given the currently focused component, looks to see if it has a "ContextHelp"
 * property and if so adds the resolved help text to the MessageBuffer.
 * Beeps if there is no help text.
 */
public class ContextHelpAction extends BaseAction { 

	public ContextHelpAction(MessageBuffer messageLog, ContextHelpResolver contextHelper) {
		super();
		this.messageLog = messageLog;
		this.contextHelper = contextHelper;
	}
	
	public void actionPerformed(ActionEvent ae) {	
		// The focus owner may be null; instanceof then fails and the action beeps.
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean success = false;
		if (c instanceof JComponent) {
			JComponent jc = (JComponent)c;
			// The property may hold the help text itself or an id; the resolver turns either into
			// text.
			Object contextHelpOrID = jc.getClientProperty("ContextHelp");
			String contextHelp = contextHelper.getContextHelp(contextHelpOrID);
			// Null and empty text both count as no help and lead to the beep.
			if (StringUtils.isNotEmpty(contextHelp)) {
				success = true;
				assert contextHelp != null;
				messageLog.addMessage(contextHelp);
				// Flushed right away so the help is delivered on this key press.
				messageLog.flush();
			}
		}

		// Beeps for no focus owner, a non-Swing focus owner or missing help.
		if (!success)
			Toolkit.getDefaultToolkit().beep();
	}

	@Override
	public KeyStroke getKeystroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK);
	}
	
	private static final long serialVersionUID = -6097031937572728607L;
	private final MessageBuffer messageLog;
	private final ContextHelpResolver contextHelper;
}
