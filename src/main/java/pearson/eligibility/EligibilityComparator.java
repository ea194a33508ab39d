/*
 * Orders selection nodes by the declaration order of their eligibility levels, so STRICT sorts
 * before RELAXED, LENIENT and NONE.
 */
package pearson.eligibility;

import java.util.Comparator;

final class EligibilityComparator implements Comparator<SelectionNode> {

	@Override
	public final int compare(final SelectionNode left, final SelectionNode right) {
		return left.getEligibility().compareTo(right.getEligibility());
	}
	
}
