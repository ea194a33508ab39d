/*
 * Runnable that waits 100 ms through an AWT Robot and then presses and releases Ctrl+Period.
 * DefaultInputMethodController submits it to its single-thread executor when simplified Chinese
 * entry gains focus.
 */
package vue.exam.driver.ui.controller;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

final class ChinesePunctuationSwitch implements Runnable {

	final DefaultInputMethodController owner;

	ChinesePunctuationSwitch(DefaultInputMethodController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DefaultInputMethodController.logger.debug("Switching punctuation to Chinese.");
		// If the Robot cannot be created, the AWTException is swallowed and no keys are sent.
		try {
			// Ctrl+Period toggles the punctuation mode after a short delay.
			Robot robot = new Robot();
			robot.delay(100);
			robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_PERIOD);
			robot.keyRelease(KeyEvent.VK_PERIOD);
			robot.keyRelease(KeyEvent.VK_CONTROL);
		} catch (AWTException e) {
		}
	}
}
