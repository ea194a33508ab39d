package pearson.canvas;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * An image at a fixed position; hidden until its group is selected when it belongs to one.
 */
public class StatusImage implements StatusImageControl
{
	private final JLabel label;

	public StatusImage(String file, String xPosition, String yPosition, boolean visible)
	{
		label = new JLabel(ExamContainer.loadImage(file));
		// Integer.parseInt throws NumberFormatException for a position that is not a whole number,
		// such as "12.5".
		label.setLocation(Integer.parseInt(xPosition), Integer.parseInt(yPosition));
		label.setVisible(visible);
	}

	@Override
	public JComponent getUI()
	{
		return label;
	}
}
