package pearson.laf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Tabbed pane UI that takes its colors from the UIManager and can take them again when the color
 * scheme changes.
 */
public class TabbedPaneUI extends MetalTabbedPaneUI {

	/**
	 * A new UI instance is created for every tabbed pane.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new TabbedPaneUI();
	}

	/**
	 * Applies the tabbed pane colors now in the UIManager to the pane.
	 */
	public void configureColor() {
		tabPane.setBackground(UIManager.getColor("TabbedPane.background"));
		tabPane.setForeground(UIManager.getColor("TabbedPane.foreground"));
		installDefaults();
		tabPane.repaint();
	}
}
