/*
 * Runnable that shows the builder's text in an option dialog titled Application Error with the
 * exception icon and the context's text direction; the builder is read only when run executes.
 */
package pearson.exam;

import vue.exam.driver.ui.dialog.DialogIcons;
import vue.exam.driver.ui.dialog.OptionDialog;

final class ErrorDialogTask implements Runnable {
	final StringBuilder message;
	final CriticalFailureHandler2 context;

	ErrorDialogTask(final CriticalFailureHandler2 context, final StringBuilder message) {
		this.context = context;
		this.message = message;
	}

	public final void run() {
		// Show error message
		OptionDialog.show(null, null, null, message.toString(),
				"Application Error", DialogIcons.EXCEPTION_ICON, Boolean.valueOf(true), context.languageLeftToRight);
	}
}
