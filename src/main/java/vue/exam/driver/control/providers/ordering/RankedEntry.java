package vue.exam.driver.control.providers.ordering;

import pearson.ranking.RankedNode;

/** A pool entry with its rank, compared by rank when sorting the pool.
 */
final class RankedEntry implements Comparable<RankedEntry> {
	/**
	 * Ordering depends solely on the RankedNode, so equal ranks compare as 0 whatever the index
	 * is.
	 */
	final RankedNode rank;
	/** The index of the entry in the pool.
	 */
	final int index;
	
	RankedEntry(final RankedNode rank, final int index) {
		this.rank = rank;
		this.index = index;
	}

	@Override
	public final int compareTo(final RankedEntry other) {
		return rank.compareTo(other.rank);
	}
}
