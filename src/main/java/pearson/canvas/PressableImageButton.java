package pearson.canvas;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

import pearson.actions.CloseSessionAction;
import pearson.dialog.ManagedWindow;

/**
 * A button drawn by its images only: dormant, active while the pointer is over it, and pressed.
 * Built with a canvas, it closes that canvas.
 */
public class PressableImageButton implements StatusImageControl
{
	protected final AbstractButton button;

	public PressableImageButton(String dormantImage, String activeImage, String pressedImage,
		String xPosition, String yPosition, ManagedWindow canvas, boolean visible)
	{
		// The public constructor always uses a JButton, and the close action is added only after
		// the icons and position are set.
		this(new JButton(), dormantImage, activeImage, pressedImage, xPosition, yPosition, visible);
		button.addActionListener(new CloseSessionAction(button, canvas));
	}

	protected PressableImageButton(AbstractButton button, String dormantImage,
		String activeImage, String pressedImage, String xPosition, String yPosition,
		boolean visible)
	{
		this.button = button;
		// All three images are resolved through ExamContainer.loadImage, so their names are
		// relative to the content directory.
		button.setIcon(ExamContainer.loadImage(dormantImage));
		button.setRolloverIcon(ExamContainer.loadImage(activeImage));
		button.setPressedIcon(ExamContainer.loadImage(pressedImage));
		// With no border, no content fill and no focus outline, only the icons are painted.
		button.setBorder(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		// Each position is parsed as a decimal int; anything else throws NumberFormatException.
		button.setLocation(Integer.parseInt(xPosition), Integer.parseInt(yPosition));
		button.setVisible(visible);
	}

	@Override
	public JComponent getUI()
	{
		return button;
	}
}
