package pearson.find;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class is just used to select all of the text in the {@link DocumentSearchPanel#patternField} any time that it
 * gains focus.
 */
final class SelectAllOnFocusListener implements FocusListener {

	/** The {@link DocumentSearchPanel} for which this is a {@link FocusListener} */
	final DocumentSearchPanel target;

	/**
	 * The panel whose pattern field is selected on focus.
	 */
	SelectAllOnFocusListener(final DocumentSearchPanel page) {
		this.target = page;
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
	@Override
	public final void focusGained(FocusEvent e) {
		//Select all of the text when this field recieves focus, allowing a user to easily start
		// typing a new search string as soon as they enter the pattern box
		this.target.patternField.selectAll();
	}

	/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
	@Override
	public final void focusLost(FocusEvent e) {
		//NO-OP
	}
}
