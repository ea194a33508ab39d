package pearson.accommodation;

import java.util.List;

import org.apache.log4j.Logger;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DefaultDialogFactory;
import vue.exam.driver.ui.dialog.DialogButtonSet;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.DialogType;

/**
 * Logs a warning and shows a dialog when a file was not found.
 */
final class MissingFileDialogListener
	implements NotFoundListener
{
	/**
	 * class-wide use logger
	 */
	private final static Logger logger = Logger.getLogger(MissingFileDialogListener.class);

	/**
	 * Opens the dialog.
	 */
	private final DialogManager dialogHost;

	/**
	 * The dialog shown when a file is missing.
	 */
	private final DialogStrategy dialog;

	/**
	 * @param manager
	 *            opens the dialog
	 * @param container
	 *            resources for the dialog
	 */
	MissingFileDialogListener(final DialogManager manager, final ResourceContainer container)
	{
		// The dialog is built once here and reused for every notification, so repeated misses
		// reopen the same dialog.
		this.dialogHost = manager;
		// The message does not include the path, so the path and search locations go only to the
		// log in notFound.
		this.dialog = new DefaultDialogFactory(manager, container)
			.makeDialog(new Message("File Not Found",
				"The file associated with this component was not found.\nSee the log file for path and search locations."),
				DialogType.WARNING, DialogButtonSet.OK);
	}

	/**
	 * Notifies the listener that a file was not found.
	 * @param attemptedPath The name of the file that was not found.
	 * @param locationsSearched The locations that were searched.
	 */
	@Override
	public final void notFound(final String attemptedPath, final List<String> locationsSearched)
	{
		// This logs before opening the dialog, so the details are recorded even if the dialog
		// cannot be shown.
		MissingFileDialogListener.logger
			.warn(
				new StringBuilder("File not found: ")
					.append(attemptedPath)
					.append(". Searched: ")
					.append(locationsSearched)
					.toString());

		// The dialog is opened with false as the second argument. Its meaning is defined by
		// DialogManager.
		this.dialogHost.openDialog(this.dialog, false);
	}
}
