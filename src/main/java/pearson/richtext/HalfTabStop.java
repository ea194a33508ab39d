/*
 * Like the plain tab stop, but subtracts only half the measured width. Example: stop 100, measured
 * width 40 and x 30 give tab base plus max(30, 80).
 */
package pearson.richtext;

import javax.swing.text.TabStop;

final class HalfTabStop implements TabStopCalculator {
	final TabbedParagraphView owner;

	HalfTabStop(final TabbedParagraphView validator) {
		owner = validator;
	}

	@Override
	public final float nextTabStop(final float x, final int tabOffset, final TabStop tabStop) {
		final float startX = owner.measureToCharacters(new char[] { '\t' }, tabOffset);
		return owner.getTabBase() + Math.max(x, tabStop.getPosition() - startX / 2.0F);
	}
}
