package pearson.keyaction;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/** Shortcut action that only beeps; it has no key stroke of its own. */
public class BeepAction extends BaseAction
{

	/**
	 * Beeps on every activation and does nothing else.
	 */
	public void actionPerformed(ActionEvent ae) {
		Toolkit.getDefaultToolkit().beep();
	}

	public KeyStroke getKeystroke() {
		// Null, so this action carries no key binding of its own.
		return null;
	}

	private static final long serialVersionUID = -3008596381747720982L;


}
