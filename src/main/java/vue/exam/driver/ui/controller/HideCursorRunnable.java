/*
 * Event-thread task that sets the delivery frame's cursor to the shared empty cursor;
 * DefaultUIController.hideMouseCursor queues it.
 */
package vue.exam.driver.ui.controller;

final class HideCursorRunnable implements Runnable {

	final DefaultUIController controller;

	HideCursorRunnable(DefaultUIController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.deliveryFrame.getFrame().setCursor(DefaultUIController.emptyCursor);
	}
}
