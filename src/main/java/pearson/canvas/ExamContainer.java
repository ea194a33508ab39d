package pearson.canvas;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import pearson.dialog.AppFrame;
import pearson.dialog.ImageDialog;
import pearson.dialog.ManagedWindow;
import vue.exam.testdrive.Application;

/**
 * One canvas: the main frame for the initial canvas, a dialog for every other one, with the
 * background image below the controls that are added to it.
 */
public class ExamContainer
{
	private final ManagedWindow canvas;

	public ExamContainer(String backgroundImage, String ident, boolean initialCanvas,
		boolean decorations)
	{
		// The same background label is used whichever window type is chosen.
		JLabel image = new JLabel(loadImage(backgroundImage));
		if (initialCanvas)
		{
			canvas = new AppFrame(ident, image, decorations);
		}
		else
		{
			canvas = new ImageDialog(ident, image, decorations);
		}
	}

	/**
	 * Places the control's component at its own position, on the given layer.
	 */
	public void add(StatusImageControl control, int layer)
	{
		JComponent ui = control.getUI();
		// The component's current x and y are used, so it must be positioned before it is added.
		// PressableImageButton does that in its constructor.
		canvas.add(ui, ui.getX(), ui.getY(), layer);
	}

	public ManagedWindow getCanvas()
	{
		return canvas;
	}

	public void setTitle(String title)
	{
		canvas.setTitle(title);
	}

	/**
	 * Image file names are resolved in the content directory of the application.
	 */
	static Icon loadImage(String file)
	{
		// The path is handed to ImageIcon, which does not throw for a missing file; it yields an
		// icon without an image.
		return new ImageIcon(Application.getInstance().getFileResource(file).getPath());
	}
}
