/*
 * Event-thread task that releases the delivery frame, if one was made, then the controller's
 * response resource manager.
 */
package vue.exam.driver.ui.controller;

final class ReleaseRunnable implements Runnable {

	final DefaultUIController controller;

	ReleaseRunnable(DefaultUIController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.deliveryFrame != null) {
			controller.deliveryFrame.release();
		}
		controller.pcFactory.release();
	}
}
