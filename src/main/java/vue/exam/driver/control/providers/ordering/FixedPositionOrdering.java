/*
 * Supplies AbstractOrdering with experimental positions from a node's one-based fixed-positions
 * array, answers position queries, and reports the pool size as the count of stored positions.
 * AbstractOrdering.configure calls loadFixedPositions before marking the ordering configured, so
 * isExperimentalPosition throws until configuration completes.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.OrderingProvider;

/**
 * 
 * Experimental ordering whose experimental positions are taken from the node's fixed positions attribute.
 * The stored positions are one-based.
 * 
 */
public final class FixedPositionOrdering extends AbstractOrdering {
	private final Collection<Integer> experimentalPositions;

	public FixedPositionOrdering(final ContentRepository examStore, final OrderingProvider orderingFactory) {
		super(examStore, orderingFactory);
		this.experimentalPositions = new ArrayList<Integer>(25);
	}

	@Override
	public final boolean isExperimentalPosition(final int position) {
		checkConfigured();
		// Callers pass zero-based positions, so position 0 matches a stored 1.
		return experimentalPositions.contains(position+1); //stored positions are one-based
	}
	
	@Override
	@SuppressWarnings("boxing")
	protected final void loadFixedPositions(final ContentNode src) {
		final Integer[] exposureFixed = (Integer[])src.getAttribute(AttributeKey.EXPERIMENTAL_FIXED_POSITIONS);

		// A missing or empty array throws here, so getPoolSize is never zero after a successful
		// load.
		if (exposureFixed == null || exposureFixed.length <= 0) {
			throw new RuntimeException("No experimental fixed positions were found.");
		}
		experimentalPositions.addAll(Arrays.asList(exposureFixed));
	}

	@Override
	protected final int getPoolSize() {
		return experimentalPositions.size();
	}
}
