/*
 * Metal combo box UI that takes the drop-down list's selected and unselected colors from UIManager
 * ComboBox keys. It also gives each popup the UIManager border stored under
 * AthenaComboBox.dropDownBorder, while keeping the standard renderer.
 */
package pearson.laf;

import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box UI that takes its list colors and drop-down border from the
 * UIManager.
 */
@SuppressWarnings("deprecation")
public class StyledComboBoxUI extends MetalComboBoxUI {

	@Override
	public void installUI(final JComponent c) {
		// super.installUI must run first, because it creates the popup and its list. listBox is
		// null before that.
		super.installUI(c);
		listBox.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
		listBox.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
		listBox.setForeground(UIManager.getColor("ComboBox.unselectedForeground"));
		listBox.setBackground(UIManager.getColor("ComboBox.unselectedBackground"));
		UIManager.getColor("");
	}

	@Override
	protected ListCellRenderer createRenderer() {
		return super.createRenderer();
	}

	public static ComponentUI createUI(final JComponent c) {
		return new StyledComboBoxUI();
	}

	@Override
	protected ComboPopup createPopup() {
		// The cast holds because the Metal popup is a BasicComboPopup.
		final BasicComboPopup p = (BasicComboPopup) super.createPopup();
		p.setBorder(UIManager.getBorder("AthenaComboBox.dropDownBorder"));
		return p;
	}
}
