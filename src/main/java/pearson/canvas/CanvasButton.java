package pearson.canvas;

import javax.swing.JButton;

import pearson.actions.OpenCanvasAction;

/**
 * Opens the canvas of the given ident.
 */
public class CanvasButton extends PressableImageButton
{
	/**
	 * Positions must be decimal integers; the superclass constructor parses them and throws
	 * NumberFormatException otherwise.
	 */
	public CanvasButton(String dormantImage, String activeImage, String pressedImage,
		String xPosition, String yPosition, String canvasIdent, boolean visible)
	{
		super(new JButton(), dormantImage, activeImage, pressedImage, xPosition, yPosition,
			visible);
		// Clicking opens the canvas with canvasIdent; the button itself is passed to the action.
		button.addActionListener(new OpenCanvasAction(button, canvasIdent));
	}
}
