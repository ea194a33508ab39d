package pearson.richtext;

import javax.swing.text.TabStop;

/**
 * An interface for calculating tabs.
 */
interface TabStopCalculator {
	/**
	 * Returns the x position where text after the tab at tabOffset starts.
	 */
	float nextTabStop(float x, int tabOffset, TabStop tabStop);
}
