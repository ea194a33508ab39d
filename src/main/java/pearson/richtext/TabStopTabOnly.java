/*
 * Returns the tab base plus the larger of x and the stop position minus the width the owning view
 * measures from tabOffset to the next tab.
 */
package pearson.richtext;

import javax.swing.text.TabStop;

final class TabStopTabOnly implements TabStopCalculator {
	final TabbedParagraphView owner;

	TabStopTabOnly(final TabbedParagraphView validator) {
		owner = validator;
	}

	@Override
	public final float nextTabStop(final float x, final int tabOffset, final TabStop tabStop) {
		final float startX = owner.measureToCharacters(new char[] { '\t' }, tabOffset);
		return owner.getTabBase() + Math.max(x, tabStop.getPosition() - startX);
	}
}
