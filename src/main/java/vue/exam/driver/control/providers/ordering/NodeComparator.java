package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

final class NodeComparator implements Comparator<NodeMinimizations> {
	/**
	 * Compares by the natural order of the ranked nodes.
	 */
	@Override
	public final int compare(NodeMinimizations o1, NodeMinimizations o2) {
		// Delegates to RankedNode's natural order, which the caller relies on to put the best rank
		// first.
		return o1.getNode().compareTo(o2.getNode());
	}
}
