/*
 * Lets each shortcut action serve as both the KeyboardAction descriptor and the Swing action,
 * using its class name as its name.
 */
package pearson.keyaction;

import javax.swing.AbstractAction;

/** Abstract base class for shortcut KeyboardActions */
public abstract class BaseAction extends AbstractAction implements KeyboardAction {

	private static final long serialVersionUID = -6506790536281206416L;

	@Override
	public AbstractAction getAction() { return this; }
	
	@Override
	public String getName() { return this.getClass().getName(); }

}
