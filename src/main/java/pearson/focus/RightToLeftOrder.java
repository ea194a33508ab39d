/*
 * Picks the largest x, then smallest y among ties; the start point (0, MAX) lets the first
 * component win.
 */
package pearson.focus;

import java.awt.Point;

final class RightToLeftOrder implements ComponentOrder {
	@Override
	public final boolean foundComponent(final int startX, final int startY, final int newX, final int newY) {
		// Example: (10,50) replaces the start, (30,70) replaces it, (5,5) is rejected.
		if (newX > startX || (newX == startX && newY <= startY)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public final Point getStartLocation() {
		return new Point(0, Integer.MAX_VALUE);
	}
}
