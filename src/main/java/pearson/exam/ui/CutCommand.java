/*
 * Gives the embedded browser a function that performs a cut by sending a synthetic Ctrl+X
 * keystroke through java.awt.Robot, so the cut goes to whichever component has keyboard focus.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * This class is responsible for calling a method execute
 * a "cut" command, using JXBrowser.
 */
final class CutCommand implements BrowserFunction {
    final AdvEssayInputComponent delegate;

    CutCommand(final AdvEssayInputComponent delegate) {
        this.delegate=delegate;
    }

    @Override
    public final JSValue invoke(final JSValue... args) {
        try {
            AdvEssayInputComponent.log.info("Cutting");
            final Robot robot=new Robot();
            // Control is pressed before X and released after it, so the system sees the Ctrl+X
            // chord; any other order would send a plain X.
            robot.keyPress(KeyEvent.VK_CONTROL);
            robot.keyPress(KeyEvent.VK_X);
            robot.keyRelease(KeyEvent.VK_X);
            robot.keyRelease(KeyEvent.VK_CONTROL);
        } catch (final AWTException e) {
            // A Robot failure is only logged, and the script still gets null back.
            AdvEssayInputComponent.log.error(
                  "AWTException while "
                + "executing Robot commands for 'cut'");
        }
        return JSValue.createNull();
    }
}
