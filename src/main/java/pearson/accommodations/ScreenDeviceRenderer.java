/*
 * Labels delivery frame size options for the screen device currently selected in the referenced
 * combo box.
 */
package pearson.accommodations;

import java.awt.Component;
import java.awt.GraphicsDevice;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import pearson.frame.DeliveryFrameSize;

/**
 * Simple renderer for screens
 * 
 *
 */
final class ScreenDeviceRenderer extends BasicComboBoxRenderer {
	/**
	 * The selected item of this combo box must be a GraphicsDevice; it decides each option's
	 * label.
	 */
	private final JComboBox ref;
	
	ScreenDeviceRenderer(final JComboBox ref) {
		this.ref = ref;
	}
	
	/**
	 * If the size is full screen on that device, the label is the device label plus " FULL
	 * SCREEN"; otherwise it is the windowed label.
	 */
	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// Get frame size option
		DeliveryFrameSize frameSize = (DeliveryFrameSize)value;
		// Get selected screen device
		GraphicsDevice dev = (GraphicsDevice)this.ref.getSelectedItem();
		// Call superclass method
		super.getListCellRendererComponent(list, frameSize.isFullScreenOn(dev) ? "" + frameSize.getDeviceLabel(dev) 
				+ " FULL SCREEN" : frameSize.getWindowedLabel(), index, isSelected, cellHasFocus);
		return this;
	}

}
