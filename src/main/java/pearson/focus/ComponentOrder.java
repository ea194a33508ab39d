package pearson.focus;

import java.awt.Point;

/**
 * Screen position ordering used to pick the first focusable component.
 */
interface ComponentOrder {
	/**
	 * True when the new point should replace the current start point as the best candidate.
	 */
	boolean foundComponent(final int startX, final int startY, final int newX, final int newY);
	
	/**
	 * A point every real component location beats, used to seed the search.
	 */
	Point getStartLocation();
}
