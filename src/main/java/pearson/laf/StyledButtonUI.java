/*
 * Metal button UI that gives each button a DoubleClickFilterListener in place of the standard
 * button listener. createUI returns a new instance per button.
 */
package pearson.laf;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

@SuppressWarnings("serial")
public class StyledButtonUI extends MetalButtonUI {

    @Override
	protected BasicButtonListener createButtonListener(final AbstractButton b) {
        return new DoubleClickFilterListener(b);
    }

    public static ComponentUI createUI(final JComponent c) {
        return new StyledButtonUI();
    }

    @Override
	public void installUI(final JComponent c) {
        super.installUI(c);
    }
}
