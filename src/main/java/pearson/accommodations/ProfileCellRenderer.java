package pearson.accommodations;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Simple renderer for list cells
 * 
 *
 */
final class ProfileCellRenderer extends BasicComboBoxRenderer {

	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// Call superclass method
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The cell text comes from ProfileOption.toString, which is the profile name or "Default";
		// every value must be a ProfileOption.
		ProfileOption option = (ProfileOption)value;
		// Set tool tip text
		this.setToolTipText(option.getToolTipText());
		return this;
	}

}
