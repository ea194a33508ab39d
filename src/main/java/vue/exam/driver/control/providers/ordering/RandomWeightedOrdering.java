/*
 * Picks nodes at random, weighted by an integer metadata factor, among the top-ranked nodes that
 * are still unselected. initialize keeps only nodes that have a weight. Each selectNext call
 * reranks and sorts the remaining entries, sums the weights of the leading run of equal rank, and
 * draws a marker to choose one node, which is then removed. An unconsumed selection is returned
 * again unchanged.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import pearson.ranking.RankedNode;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.MetadataProvider;

/**
 * Ordering component that supports weighted random selection, where the
 * probability of selecting a node is its relative weight versus the total
 * weight of the top-ranked usable nodes.
 * 
 */
public final class RandomWeightedOrdering extends BaseOrdering {
	public static final String RND_WEIGHT_FACTOR = "pearsonvue_rndweightfactor";

	/**
	 * Number of draws made so far; it is compared with the selection number, which includes the
	 * pool's count.
	 */
	private int selectedCount;
	private List<RankedEntry> weightedNodes;
	private Random random;

	public RandomWeightedOrdering(Random random) {
		super();
		if (random == null) {
			throw new IllegalArgumentException("Null: random");
		}
		this.random = random;
	}

	@Override
	public final String getStrategyName() {
		return "std";
	}

	@Override
	protected final void onNodeConsumed(SelectionResult current) {
		//Empty
	}

	@Override
	protected final SelectionResult selectNext(SelectionResult current) {
		// current is null on the first call and after each consume, since the base class clears
		// it.
		if (current == null) {
			final List<RankedNode> unselected = new ArrayList<RankedNode>(weightedNodes.size());
			for (RankedEntry k : weightedNodes) {
				unselected.add(k.rank);
			}
			getRanker().rerank(unselected);
			Collections.sort(weightedNodes);

			if (weightedNodes.isEmpty()) {
				return SelectionResult.makeExhausted();
			}
			if ((getSelectionNumber() != null && selectedCount >= getSelectionNumber())) {
				// Reached set limits
				return SelectionResult.makeExhausted();
			}
			// Increment count.
			++selectedCount;
			final int rank = weightedNodes.get(0).rank.getRank();
			// Only the leading entries that share the head's rank are counted; the loop stops at
			// the first different rank.
			int totalWeight = 0;
			for (RankedEntry k : weightedNodes) {
				if (k.rank.getRank() == rank) {
					totalWeight += k.index;
				} else {
					// Not equal to head. No more items.
					break;
				}
			}
			// A total weight of zero makes nextInt throw. Example: head weights 3 and 1 give
			// markers 0 to 3; markers 0, 1 and 2 pick the first entry (3 in 4) and marker 3 picks
			// the second.
			final int marker = random.nextInt(totalWeight);
			int weight = 0;
			SelectionResult selectedNode = null;
			for (Iterator<RankedEntry> its = weightedNodes.iterator(); its
					.hasNext();) {
				RankedEntry n = its.next();
				weight += n.index;
				if (weight > marker) {
					selectedNode = SelectionResult.makeSelection(n.rank.getNode());
					// Removed so the node cannot be drawn again.
					its.remove();
					break;
				}
			}
			return selectedNode;
		} else {
			return current;
		}
	}

	@Override
	protected final void initialize(ContentNode parent, List<ContentNode> nodes) {
		final MetadataProvider prov = (MetadataProvider) getServiceProvider2(MetadataProvider.class);
		this.weightedNodes = new ArrayList<RankedEntry>(nodes.size());
		for (RankedNode n : getRanker().rank(nodes)) {
			// Nodes without the weight factor are left out and can never be selected.
			final Integer w = (Integer) prov.getValue(n.getNode().getContentKey(), RND_WEIGHT_FACTOR);
			if (w != null) {
				this.weightedNodes.add(new RankedEntry(n, w.intValue()));
			}
		}
	}
}
