package pearson.exam.ui;

/** A runnable that refreshes a shell host.
 */
final class ShellRefreshTask implements Runnable {
	final ShellHost target;

	/**
	 * Runs ShellHost.navigateToEntryUrl on the given host when executed.
	 */
	ShellRefreshTask(final ShellHost view) {
		super();
		this.target = view;
	}

	@Override
	public final void run() {
		ShellHost.navigateToEntryUrl(this.target);
	}
}
