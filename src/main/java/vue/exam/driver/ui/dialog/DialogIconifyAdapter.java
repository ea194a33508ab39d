package vue.exam.driver.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window adapter attached to a restorable dialog.
 */
final class DialogIconifyAdapter extends WindowAdapter
{
	/**
	 * The dialog this adapter belongs to
	 */
	final RestorableDialog owner;

	/**
	 * Create a new instance with the supplied owner.
	 * 
	 * @param owner The dialog this adapter belongs to.
	 */
	DialogIconifyAdapter(final RestorableDialog owner)
	{
		// No events other than deiconify are handled, so the owner is kept but never used here.
		this.owner = owner;
	}

	/**
	 * Nothing to do when the dialog is restored.
	 */
	@Override
	public final void windowDeiconified(final WindowEvent we)
	{
	}
}
