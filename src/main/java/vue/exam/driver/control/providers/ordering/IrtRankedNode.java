package vue.exam.driver.control.providers.ordering;

import pearson.ranking.RankedNode;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 *The {\link #IrtRankedNode} extends {\@link RankedItem} to implement
 * storage for the item's statistics for IRT calculations.
 */
final class IrtRankedNode extends RankedItem {

	private final ItemMetadata irtStatistics;

	/**
	 *The constructor requires the statistics passed by argument to be non-null.
	 *
	 * @param rankedNode A basic ranked-node for inner containment.
	 * @param irtStatistics The IRT-based statistics for the irtRankedNode.
	 */
	IrtRankedNode(RankedNode rankedNode, ItemMetadata irtStatistics) {
		super(rankedNode);

		// The metadata is required so that getIrtStatistics never returns null for this class.
		if (irtStatistics == null) {
			throw new IllegalArgumentException("Null: irtStatistics");
		}

		this.irtStatistics = irtStatistics;
	}

	/**
	 * {\@inheritDoc}
	 */
	@Override
	public final ItemMetadata getIrtStatistics() {
		return irtStatistics;
	}

}
