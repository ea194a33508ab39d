/*
 * Describes a shortcut by its key stroke, the Swing action to run and a name.
 */
package pearson.keyaction;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public interface KeyboardAction {
	public KeyStroke getKeystroke();
	public AbstractAction getAction();
	public String getName();
}
