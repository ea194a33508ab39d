package pearson.find;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is used to listen for changes in the pattern and force the search to reset itself
 * since once the pattern is modified, the current search can't be resumed
 */
final class PatternUpdateListener implements DocumentListener {
	/** The {@link DocumentSearchPanel} on which we are registered as a listener */
	final DocumentSearchPanel target;

	/**
	 * The search options and the pattern field both belong to this panel.
	 */
	PatternUpdateListener(final DocumentSearchPanel page) {
		this.target = page;
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
		 */
	@Override
	public final void insertUpdate(final DocumentEvent e) {
		//Force a reset on next search since pattern has been updated
		this.target.searchOptions.setPattern(this.target.patternField.getText());
		// Any edit copies the whole field text into the options and resets the search, so the next
		// search starts fresh.
		this.target.resetSearch();
	}
	/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
		 */
	@Override
	public final void removeUpdate(final DocumentEvent e) {
		//Force a reset on next search since pattern has been updated
		this.target.searchOptions.setPattern(this.target.patternField.getText());
		// Deletions reset the search in the same way as insertions.
		this.target.resetSearch();
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
		 */
	@Override
	public final void changedUpdate(final DocumentEvent e) {
		//Force a reset on next search since pattern has been updated
		this.target.searchOptions.setPattern(this.target.patternField.getText());
		// Attribute changes also reset the search, even though the text itself is unchanged.
		this.target.resetSearch();
	}
}
