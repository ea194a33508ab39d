/*
 * A Runnable that sets the controller's current cursor on its delivery frame, reading both fields
 * only when it runs.
 */
package vue.exam.driver.ui.controller;

/**
 * CursorUpdateTask
 */
final class CursorUpdateTask implements Runnable {

	final DefaultUIController controller;

	CursorUpdateTask(final DefaultUIController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.deliveryFrame.getFrame().setCursor(this.controller.currentCursor);
	}
}
