/*
 * Shortcut action bound to Ctrl+Q that passes focus handling entirely to the FocusStrategy given
 * at construction, calling its setFocus on each press.
 */
package pearson.keyaction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import pearson.focus.FocusStrategy;

public class FocusSetAction extends BaseAction {

	public FocusSetAction(FocusStrategy focusComponent) {
		super();
		this.focusTarget = focusComponent;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		focusTarget.setFocus();
	}
	
	@Override
	public KeyStroke getKeystroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK);
	}
	
	private static final long serialVersionUID = -4781230858774264622L;
	private final FocusStrategy focusTarget;

}
