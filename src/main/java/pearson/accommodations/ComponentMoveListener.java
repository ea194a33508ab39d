package pearson.accommodations;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentMoveListener extends ComponentAdapter {
	final DeliveryOptionsDialog dialog;
	
	ComponentMoveListener(DeliveryOptionsDialog instance) {
		super();
		dialog = instance;
	}
	
	@Override
	public final void componentMoved(final ComponentEvent e) {
		// On "window moved" event, refresh the delivery frame sizes
		dialog.refreshDeliveryFrameSizes();
	}

}
