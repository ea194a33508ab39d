/*
 * Runnable that, when run, opens the dialog strategy held by the given ShowCommentDialogAction.
 */
package pearson.action;

final class OpenDialogTask implements Runnable {
	final ShowCommentDialogAction entry;

	OpenDialogTask(final ShowCommentDialogAction c) {
		this.entry = c;
	}

	@Override
	public final void run() {
		this.entry.dialogStrategy.open();
	}
}
