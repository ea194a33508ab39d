/*
 * Refills the display combo box with every local screen device and preselects the default screen.
 * It then lays out the panel stacked only when more than one screen exists.
 */
package pearson.accommodations;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * Task for populating available screens
 * 
 *
 */
final class PopulateScreensTask implements Runnable {
	final DeliveryOptionsDialog dialog;
	
	PopulateScreensTask(DeliveryOptionsDialog instance) {
		dialog = instance;
	}
	
	@Override
	public final void run() {
        dialog.displayAdaptorComboBox.removeAllItems();
        for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
        	dialog.displayAdaptorComboBox.addItem(gd);
        }
        dialog.displayAdaptorComboBox.setSelectedItem(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
        dialog.componentLayoutPanel.layoutComponents(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 1);		
	}
}
