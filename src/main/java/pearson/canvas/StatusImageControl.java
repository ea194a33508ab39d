package pearson.canvas;

import javax.swing.JComponent;

/**
 * A control of a canvas: its component, already placed at the position it was built with.
 */
public interface StatusImageControl
{
	/**
	 * The component to add to the canvas, already placed and shown or hidden.
	 */
	JComponent getUI();
}
