package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

/**
 * The {\link #MinimizationComparator} implements the {\link Comparator}
 * interface in order to sort quantities based on their ability to minimize the
 * quantity at a fixed minimization level.
 */
final class MinimizationComparator implements Comparator<NodeMinimizations> {

	/**
	 * Fixed at construction, so every comparison in one sort uses the same level.
	 */
	private final double minimizationLevel;

	MinimizationComparator(double level) {
		minimizationLevel = level;
	}

	@Override
	public final int compare(NodeMinimizations first, NodeMinimizations second) {
		// Sorts in ascending order, so the node with the smallest minimization at this level comes
		// first.
		return Double.compare(
				first.getMinimization(minimizationLevel),
				second.getMinimization(minimizationLevel));
	}
}
