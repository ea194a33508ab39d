package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.List;

import pearson.ranking.RankedNode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 *The {\link #ContentAreaTracker} is a class used internally for maintaining state
 * and information for a content area. Much of what is required deals with
 * ranked nodes and their associated statistics.
 */
final class ContentAreaTracker extends AbstractSelector {

	private final List<RankedItem> rankedNodes;

	private final String key;

	private final double percentage;

	private int consumedCount;

	private double divergence;

	private int itemCount;

	/**
	 *The constructor assigns values for the caller and initializes internal
	 * fields.
	 *
	 * @param source {\link @link ContentNode} from which attributes are
	 *        extracted to retrieve state for this content area.
	 * @param usableNodes collection of ranked-items that could possibly be used
	 *        for this content area.
	 * @param metadataProvider source for item metadata provisioning
	 * @param duplicationGroupName name from duplicate group for added exclusions
	 */
	ContentAreaTracker(ContentNode source, List<RankedNode> usableNodes,
			MetadataProvider metadataProvider, String duplicationGroupName) {
		rankedNodes = new ArrayList<RankedItem>();
		consumedCount = 0;
		divergence = 0.0;
		itemCount = 0;

		if (source == null) {
			throw new IllegalArgumentException("Null: src");
		}

		if (usableNodes == null) {
			throw new IllegalArgumentException("Null: usable");
		}

		if (metadataProvider == null) {
			throw new IllegalArgumentException("Null: metadataStore");
		}

		if (usableNodes.isEmpty()) {
			throw new IllegalArgumentException("usable is empty");
		}

		// These casts assume the attributes are present with exactly these types; a missing or
		// mistyped attribute fails here with a NullPointerException or ClassCastException.
		this.key = (String) source.getAttribute(AttributeKey.CONTENT_AREA_KEY);
		this.percentage = (Double) source.getAttribute(AttributeKey.CONTENT_AREA_PERCENTAGE);

		itemCount = (Integer) source.getAttribute(AttributeKey.CONTENT_AREA_GDT_ITEM_COUNT);

		// Extract the ranked items from the list that match this content area.
		for (RankedNode node : usableNodes) {
			// Only nodes matching this area's key and the duplication group are wrapped with their
			// IRT metadata; the rest of the usable list is ignored.
			if (matchesMetadata(key, node, duplicationGroupName, metadataProvider)) {

				ItemMetadata irt = new ItemMetadata(
						node.getNode().getContentKey(), metadataProvider);

				rankedNodes.add(new IrtRankedNode(node, irt));

			}
		}

		// Make sure we're going to be able to select something.
		if (rankedNodes.isEmpty()) {
			// A tracker always holds at least one candidate, so select never returns an empty
			// list.
			throw new IllegalStateException("No items selected as members of content area " + key);
		}

	}

	/**
	 * {sdt@inheritDoc}
	 *
	 * @throws IllegalStateException thrown if result given is not a member of
	 *         this content area.
	 */
	@Override
	final void consume(SelectionResult result) {

		boolean match = false;
		int index = 0;

		// The search stops at the first node equal to the result; the index is not used
		// afterwards.
		for (int size = rankedNodes.size(); index < size && !match; ++index) {
			RankedItem node = rankedNodes.get(index);

			match = node.getRankedNode().getNode().equals(result.getNode());
		}

		if ( !match ) {
			throw new IllegalStateException("Consumed node that is not a member of this content area");

		}

		// Only the count is kept; the consumed node stays in rankedNodes and select still returns
		// it.
		++consumedCount;
	}

	/**
	 * {sdt@inheritDoc}
	 */
	@Override
	final List<RankedItem> select() {
		// A copy is returned, so callers may sort or trim it without changing this tracker.
		return new ArrayList<RankedItem>(rankedNodes);
	}

	/**
	 * {sdt@inheritDoc}
	 */
	@Override
	final int getNodeSize() {
		// The node size here is the number of consumed items, not the number of candidates.
		return consumedCount;
	}

	public final Double getDivergence() {
		return divergence;
	}

	final int getItemCount() {
		return itemCount;
	}

	public final String getKey() {
		return key;
	}

	final double getPercentage() {
		return percentage;
	}

	@Override
	public final String toString() {
		return key;
	}

	public final void updateDivergence(int totalCount) {

		// With nothing consumed overall the share is undefined, so divergence equals the target
		// percentage.
		if (totalCount == 0) {
			divergence = percentage;

		} else {
			// Target share minus actual share: for example 0.25 - 3/20 = 0.10, and a positive
			// value means the area is under-represented.
			divergence = percentage - ((double) this.consumedCount / totalCount);
		}
	}


}
