package pearson.find;

/**
 * Requests focus on the pattern field of the {@link #target} and selects its text.
 */
final class FocusAndSelectTask implements Runnable {
	/** The {@link DocumentSearchPanel} on which this {@link Runnable} is posted */
	final DocumentSearchPanel target;

	/**
	 * The panel whose pattern field gets focus and selection when this task runs.
	 */
	FocusAndSelectTask(final DocumentSearchPanel page) {
		this.target = page;
	}

	@Override
	public final void run() {
		// The focus request may be refused, and the text is selected either way.
		this.target.patternField.requestFocusInWindow();
		this.target.patternField.selectAll();
	}
}
