/*
 * Metal scroll pane UI that copies every scroll pane ancestor key binding into a window-scope
 * input map. Arrow and paging keys then scroll the pane whenever its window has focus, not only
 * when focus is inside it.
 */
package pearson.laf;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;

/**
 * Scroll pane UI that allows for arrow keys to work.
 */
@SuppressWarnings("serial")
public final class KeyMapScrollPaneUI extends MetalScrollPaneUI {

    @Override
	public final void installUI(final JComponent c) {
        super.installUI(c);
    }

    public static ComponentUI createUI(final JComponent c) {
        return new KeyMapScrollPaneUI();
    }

    @Override
	protected final void installKeyboardActions(final JScrollPane c) {
        super.installKeyboardActions(c);
        final ComponentInputMap secondProcessing = new ComponentInputMap(c);
        c.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, secondProcessing);
        // The scrollpane field is set by installUI before this method runs. Each stroke is copied
        // into the ComponentInputMap, which is bound to c.
        final InputMap im = (InputMap) UIManager.get("ScrollPane.ancestorInputMap", scrollpane.getLocale());
        for (final KeyStroke stroke : im.keys()) {
            secondProcessing.put(stroke, im.get(stroke));
        }
    }
}
