/*
 * Reverses the compareTo order of getDivergence, so sorting puts the tracker whose divergence
 * compares greater first.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

final class DivergenceComparator implements Comparator<ContentAreaTracker> {
	@Override
	public final int compare(final ContentAreaTracker one, final ContentAreaTracker two) {
		return -1 * one.getDivergence().compareTo(two.getDivergence());
	}
}
