package pearson.keyaction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import pearson.screenreader.ScreenReaderFocusSetup;

public class FocusFirstComponentAction extends BaseAction
{

	public FocusFirstComponentAction(ScreenReaderFocusSetup accessibilityContext)
	{
		super();
		this.accessibilityContext = accessibilityContext;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// A null setup is reported only when the key is pressed, not at construction, and it
		// surfaces as a RuntimeException.
		if (accessibilityContext == null)
			throw new RuntimeException("Accessibility Context was null during Shortcut Key Action");
		Component c = accessibilityContext.getFirstFocusableDriverComponent();
		// When there is no focusable component, the key press does nothing, without a beep.
		if (c != null)
			c.requestFocus();
	}

	@Override
	public KeyStroke getKeystroke()
	{
		return KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK);
	}

	private static final long serialVersionUID = -24096756098691532L;
	private ScreenReaderFocusSetup accessibilityContext;
}
