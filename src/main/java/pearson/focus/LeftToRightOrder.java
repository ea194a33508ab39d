/*
 * Picks the smallest x, then smallest y among ties; the start point (MAX, MAX) lets the first
 * component win.
 */
package pearson.focus;

import java.awt.Point;

final class LeftToRightOrder implements ComponentOrder {
	@Override
	public final boolean foundComponent(final int startX, final int startY, final int newX, final int newY) {
		// Example: (10,50) replaces the start, (10,20) replaces it, (30,5) is rejected.
		if (newX < startX || (newX == startX && newY <= startY)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public final Point getStartLocation() {
		return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
}
