package vue.exam.driver.ui.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * SelectionMouseListener
 */
final class SelectionMouseListener extends MouseAdapter {

	final MarkupRegionController owner;

	SelectionMouseListener(final MarkupRegionController owner) {
		this.owner = owner;
	}

	/**
	 * Clears the existing region selection when the mouse is pressed.
	 *
	 * @param e
	 *            MouseEvent
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {

		// Any press clears the current selection before a new one can begin.
		this.owner.removeExistingSelection();
	}
}
