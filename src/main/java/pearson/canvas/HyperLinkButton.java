package pearson.canvas;

import javax.swing.JButton;

import pearson.actions.ExitOnErrorAction;
import pearson.dialog2.BrowserLauncher;

/**
 * Opens a web address or a local file in the default browser.
 */
public class HyperLinkButton extends PressableImageButton
{
	public HyperLinkButton(String dormantImage, String activeImage, String pressedImage,
		String xPosition, String yPosition, String url, boolean embeddedBrowser,
		boolean visible)
	{
		super(new JButton(), dormantImage, activeImage, pressedImage, xPosition, yPosition,
			visible);
		// The URL is fixed when the button is built; each click runs the launcher through
		// ExitOnErrorAction.
		button.addActionListener(new ExitOnErrorAction(button, new BrowserLauncher(url)));
	}
}
