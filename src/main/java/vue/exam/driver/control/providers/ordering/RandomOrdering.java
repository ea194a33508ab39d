package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import pearson.eligibility.EligibilityLevel;
import pearson.ranking.RankedNode;
import pearson.ranking.RankingService;

import vue.exam.core.content.ContentNode;

/**
 *The {\link #RandomOrdering} extends the {\@link BaseOrdering} to
 * handle processing of a 'random'-based ordering strategy.
 */
public final class RandomOrdering extends BaseOrdering {

	private Random random;

	/**
	 * {\@inheritDoc}
	 *
	 * @return the label depicting the ordering strategy name, which is 'std'.
	 */
	@Override
	public final String getStrategyName() {
		return "std";
	}

	private Iterator<ContentNode> iterator;

	/**
	 *The constructor requires a non-null random source.
	 */
	public RandomOrdering(Random random) {
		if (random == null) {
			throw new IllegalArgumentException("Null: random");
		}

		this.random = random;
	}

	@Override
	protected final void onNodeConsumed(SelectionResult result) {
		// PASS: No action required.
	}

	/**
	 * {\@inheritDoc}
	 */
	@Override
	protected final SelectionResult selectNext(SelectionResult result) {

		SelectionResult next = result;

		if (result == null) {
			next = iterator.hasNext()
					? SelectionResult.makeSelection(iterator.next())
					: SelectionResult.makeExhausted();
		}

		return next;
	}

	/**
	 * {\@inheritDoc}
	 */
	@Override
	protected final void initialize(ContentNode source, List<ContentNode> nodes) {

		final RankingService ranker = getRanker();
		List<RankedNode> ranked = ranker.rank(nodes);

		// Selecting a set, or having no selection number, takes every node; otherwise the
		// selection number is used and may exceed the number of nodes.
		final int size = getCheckedSelectionSet()
				? nodes.size() : getCheckedSelectionNumber() == null ?
						nodes.size()
						: getCheckedSelectionNumber();

		final List<ContentNode> selected = new ArrayList<ContentNode>(size);

		// The loop also ends when ranking leaves no candidates, so fewer than size nodes may be
		// selected.
		for (int index = 0; index < size && !ranked.isEmpty(); ++index) {
			Collections.sort(ranked);

			EligibilityLevel eligibility = ranked.get(0).getEligibility();

			// After sorting, the first node is the best candidate; if even it is ineligible, none
			// are, so this fails instead of picking one.
			if ( !eligibility.isEligible() ) {
				throw new NoSuchElementException(
						"No eligible content for Random ordering on \""
								+ source.getContentName() + "\".");
			}

			int lowestRank = ranked.get(0).getRank();

			// Calculate number of enemies at the lowest rank level.
			int enemies = 0;

			// Counts the leading run of nodes that share the lowest rank; the list is sorted, so
			// it stops at the first higher rank.
			for (RankedNode node : ranked) {
				if (node.getRank() == lowestRank) {
					++enemies;
				} else {
					break;
				}

			}

			// Randomly select one of the lowest-ranked nodes.
			final List<RankedNode> enemyList = ranked.subList(0, enemies);
			// Shuffling the sublist view reorders the ranked list itself, and removing from it
			// removes the node from ranked.
			Collections.shuffle(enemyList, this.random);
			ContentNode nodeSelected = enemyList.remove(0).getNode();
			selected.add(nodeSelected);

			// Collapsing excludes the selected node's enemies from ranking; otherwise the
			// selection is recorded so that later ranks take it into account.
			if (isCollapsible()) {
				// collapse the equivalency group.
				ranker.excludeEnemies(nodeSelected, getOwner2());

			} else {
				// Add the selected content to the ranker criteria map so that
				// standard ranking
				// is not violated.
				ranker.addSelected(nodeSelected);
			}

			// Recalculate the ranks.
			ranker.rerank(ranked);
		}

		// No need to keep the ranking-order. We will process in the order
		// selected.
		Collections.shuffle(selected, this.random);

		// Establish iterator.
		this.iterator = selected.iterator();

	}

}
