package pearson.exam.ui;

import pearson.swing2.SearchTextPane;

/**
 * The text pane in which the candidate writes an essay; the owning component handles its focus
 * and input.
 */
final class EssayTextPane extends SearchTextPane {

	final EssayComponent owner;

	EssayTextPane(final EssayComponent owner) {
		super();
		this.owner = owner;
	}
}
