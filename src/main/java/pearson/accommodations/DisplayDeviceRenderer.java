/*
 * Renders screen devices in a combo box as "Display" plus the last character of the device ID,
 * adding " (Default Display)" for the default screen device.
 */
package pearson.accommodations;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

final class DisplayDeviceRenderer extends BasicComboBoxRenderer {

	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		GraphicsDevice dev = (GraphicsDevice)value;
		// The default device is matched by comparing ID strings, not object identity.
		boolean primary = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getIDstring()
				.equals(dev.getIDstring());
		String displayValue = "Display " + dev.getIDstring().substring(dev.getIDstring().length() - 1);
		super.getListCellRendererComponent(list, (primary ? displayValue + " (Default Display)" : displayValue), index, isSelected, cellHasFocus);
		return this;
	}

}
