package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 * Adapter listener which handles dialog closure by removing itself from the
 * dialog and the options host from its buttons.
 */
final class DialogCloseHandler extends WindowAdapter
{
	/**
	 * The dialog to be managed
	 */
	final JDialog dialog;

	/**
	 * Dialog container instance
	 */
	final DialogOptionsHost holder;

	/**
	 * Create a new instance for the supplied options host and dialog.
	 * 
	 * @param frame The options host associated with the dialog.
	 * @param dialog The dialog being managed.
	 */
	DialogCloseHandler(DialogOptionsHost frame, JDialog dialog)
	{
		this.holder = frame;
		this.dialog = dialog;
	}

	/**
	 * Unregisters this instance as a dialog window listener and the options
	 * host as an action listener of its buttons.
	 */
	@Override
	public final void windowClosed(final WindowEvent e)
	{
		super.windowClosed(e);

		// Removed first so the handler runs only once, even if the dialog is closed and shown
		// again.
		dialog.removeWindowListener(this);

		// The raw iterator relies on every entry in the host's buttons being an
		// OptionDialogButton. Anything else throws ClassCastException part way through.
		for (final Iterator iterator = holder.buttons.iterator(); iterator.hasNext();)
		{
			final OptionDialogButton button = (OptionDialogButton) iterator.next();
			// The host stops receiving button actions once the window has closed.
			button.removeActionListener(holder);
		}
	}
}
