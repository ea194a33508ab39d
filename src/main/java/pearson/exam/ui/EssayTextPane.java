package pearson.exam.ui;

import pearson.swing2.SearchTextPane;

/**
 * The text pane in which the candidate writes an essay; the owning component handles its focus
 * and input.
 */
final class EssayTextPane extends SearchTextPane {

	EssayTextPane(final EssayComponent owner) {
		// Built with the default SearchTextPane setup; nothing is added here.
		super();
	}
}
