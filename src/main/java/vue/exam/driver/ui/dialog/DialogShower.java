package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import javax.swing.JDialog;

import pearson.block.OrientationManager;

/**
 * Callback executed on the AWT event thread which shows a dialog if it is not
 * yet visible.
 */
final class DialogShower implements Runnable
{
	/**
	 * Dialog to be shown
	 */
	final JDialog dialog;

	/**
	 * When <code>false</code>, a window listener is attached to the dialog
	 * before it is shown
	 */
	private final boolean closeOnHide;

	/**
	 * Orientation manager associated with the dialog
	 */
	final OrientationManager owner;

	/**
	 * Create a new instance with the supplied dialog
	 * 
	 * @param dialog The dialog
	 * @param closeOnHide When <code>false</code>, a window listener is
	 *            attached to the dialog before it is shown
	 * @param owner The orientation manager associated with the dialog
	 */
	DialogShower(JDialog dialog, boolean closeOnHide, OrientationManager owner)
	{
		Validator.requireNonNull("dialog", dialog);

		this.dialog = dialog;
		this.closeOnHide = closeOnHide;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Does nothing when the dialog is already showing, so running this callback twice neither
		// shows the dialog again nor adds a second listener.
		if (!dialog.isVisible())
		{
			if (!closeOnHide)
			{
				// Added only on the first show of a hidden dialog. A dialog hidden and shown again
				// gets another listener each time.
				dialog.addWindowListener(new RightToLeftWindowListener(this));
			}

			dialog.setVisible(true);
		}
	}
}
