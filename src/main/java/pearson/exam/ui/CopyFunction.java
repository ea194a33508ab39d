package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * Copies the selection of the essay page, as the cut and paste functions do, by sending Ctrl+C to
 * the focused window.
 */
final class CopyFunction implements BrowserFunction {

    CopyFunction(final AdvEssayInputComponent owner) {
    }

    @Override
    public final JSValue invoke(final JSValue... args) {
        try {
            AdvEssayInputComponent.log.info("Copying");
            // Robot types into whichever window has focus, so the essay view must have it;
            // releases mirror presses in reverse.
            final Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_CONTROL);
            robot.keyPress(KeyEvent.VK_C);
            robot.keyRelease(KeyEvent.VK_C);
            robot.keyRelease(KeyEvent.VK_CONTROL);
        } catch (final AWTException e) {
            AdvEssayInputComponent.log.error("AWTException while executing Robot commands for 'copy'");
        }
        // JS null is returned even when the keystrokes failed; the failure is only logged.
        return JSValue.createNull();
    }
}
