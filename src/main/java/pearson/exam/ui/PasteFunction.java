package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * A browser-callable function that pastes by pressing and releasing Ctrl+V through an AWT Robot,
 * so the keystrokes go to whatever has keyboard focus; it always returns JavaScript null.
 */
final class PasteFunction implements BrowserFunction
{

	final AdvEssayInputComponent owner;

	PasteFunction(AdvEssayInputComponent owner)
	{
		this.owner = owner;
	}

	@Override
	public JSValue invoke(JSValue... args)
	{
		try
		{
			this.owner.log.info("Pasting");
			Robot rob = new Robot();
			rob.keyPress(KeyEvent.VK_CONTROL);
			rob.keyPress(KeyEvent.VK_V);
			rob.keyRelease(KeyEvent.VK_V);
			rob.keyRelease(KeyEvent.VK_CONTROL);
		}
		catch (AWTException e)
		{
			this.owner.log
					.error("AWTException while executing Robot commands for 'paste'");
		}
		return JSValue.createNull();
	}

}
