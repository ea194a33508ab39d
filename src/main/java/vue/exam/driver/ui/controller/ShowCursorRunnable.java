/*
 * Event-thread task that applies DefaultUIController's currentCursor to the delivery frame; it is
 * queued when the busy state changes.
 */
package vue.exam.driver.ui.controller;

final class ShowCursorRunnable implements Runnable {

	final DefaultUIController controller;

	ShowCursorRunnable(DefaultUIController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.deliveryFrame.getFrame().setCursor(controller.currentCursor);
	}
}
