package pearson.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clients use this class to request focus within the {@link #target} {@code DocumentSearchPanel} when it is
 * activated
 */
final class FocusOnActionListener implements ActionListener {
	/** The {@code DocumentSearchPanel} for which this is a {@link ActionListener} */
	final DocumentSearchPanel target;

	/**
	 * The panel that receives focus each time an action fires.
	 */
	FocusOnActionListener(final DocumentSearchPanel page) {
		this.target = page;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		// Each action event, whatever its source, gives focus to the search panel.
		this.target.takeFocus();
	}
}
