package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.OrderingProvider;

/**
 *The {\link #ExperimentalPositionOrdering} class extends {\@link AbstractOrdering} and
 * provides the means to determine if the current position being visited in the
 * ordering sequence is designated to be an experimental position.
 */
public final class ExperimentalPositionOrdering extends AbstractOrdering {

	private final Collection<Integer> positions;

	private final Random random;

	/**
	 * Instantiates a new experimental position ordering.
	 *
	 * @param random
	 *            the random
	 * @param repository
	 *            the repository
	 * @param provider
	 *            the provider
	 */
	public ExperimentalPositionOrdering(Random random,
			ContentRepository repository,
			OrderingProvider provider) {

		super(repository, provider);

		positions = new ArrayList<Integer>(25);

		Validator.requireNonNull("random", random);
		this.random = random;
	}

	/**
	 * Determines whether the current index is for an experimental position.
	 *
	 * @param currentIndex
	 *            the index of the current position (note that this is not the
	 *            user-friendly, one-based, position number)
	 * @return true, if is experimental position
	 */
	@Override
	public final boolean isExperimentalPosition(int currentIndex) {
		checkConfigured();

		// Stored positions are one-based, so index 0 checks position 1.
		return positions.contains(currentIndex + 1);
	}

	/**
	 * Provides processing of experimental position selection for
	 * {\@link AbstractOrdering}.
	 *
	 * @param src
	 *            the source treenode from which appropriate attributes are
	 *            located
	 */

	@Override
	protected final void loadFixedPositions(ContentNode src) {
		Validator.requireNonNull("src", src);

		int experimentalCount =
				(Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_COUNT);

		int experimentalMinPosition =
				(Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MIN_POSITION);

		int experimentalMaxPosition =
				(Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MAX_POSITION);

		int maxConsecutive =
				(Integer) src.getAttribute(AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE);

		Random random = this.random;

		if (random == null) {
			throw new IllegalArgumentException("Null: random");
		}

		if (experimentalMaxPosition < experimentalMinPosition) {
			throw new IllegalArgumentException("max < min");
		}

		// The local list shadows the field; the field is filled only after the count check passes.
		List<Integer> positions = new ArrayList<Integer>(experimentalCount);

		if (experimentalMaxPosition == experimentalMinPosition) {
			// This is a fixed experimental position.
			positions.add(experimentalMinPosition);

		} else {

			// Build list of experimental positions.
			List<Integer> select =
					new ArrayList<Integer>(experimentalMaxPosition - experimentalMinPosition + 1);

			for (int i = experimentalMinPosition; i <= experimentalMaxPosition; ++i) {
				select.add(i);
			}

			// Randomly select experimental positions.
			Collections.shuffle(select, random);
			// This throws IndexOutOfBoundsException when the count is larger than the range; for
			// example, min 3 and max 7 allow at most 5.
			List<Integer> list = new ArrayList<Integer>(select.subList(0, experimentalCount));

			// Whatever remains unselected becomes the pool for swaps that break up long runs.
			select.removeAll(list);

			redistribute(list /*selected*/,
					select /*available*/,
					maxConsecutive,
					random);

			positions.addAll(list);
		}

		// The message reports the selection number, not the experimental count that was actually
		// required.
		if (positions.size() != experimentalCount) {
			throw new RuntimeException(
					"Cannot provide required experimental positions (required = "
							+ getSelectionNumber()
							+ ", available = " + positions.size());
		}

		this.positions.addAll(positions);
	}

	/**
	 * Determines size of the pool, which is the number of positions in the
	 * fixed position collection.
	 *
	 * @return the pool size in this case is the number of experimental
	 *         positions.
	 */
	@Override
	protected final int getPoolSize() {
		return this.positions.size();
	}


	/**
	 * Swaps selected positions with available ones while the number of
	 * adjacent selected positions reaches the given maximum.
	 */
	private static void redistribute(List<Integer> selected,
			List<Integer> available,
			int max,
			Random rng) {

		// A max of 0 or below, or an empty pool, turns redistribution off.
		if ( max > 0 && !available.isEmpty()) {
			Collections.sort(selected);

			Integer prev = selected.get(0);

			int consecutive = 0;

			for (int i = 1, imax = selected.size(); i < imax; ++i) {
				Integer value = selected.get(i);

				// Boxed Integer plus an int unboxes, so this is a numeric comparison. The run
				// count is reset whenever the run breaks, so it counts only the adjacent pairs of
				// the current run.
				if (value == prev + 1) {
					++consecutive;
				} else {
					consecutive = 0;
				}

				// After a swap the list is re-sorted and scanned again from the start by the
				// recursive call; each swap only changes which positions are chosen, never their
				// number.
				if (consecutive >= max) {
					Integer toReplace = selected.remove(i);

					int index = rng.nextInt(available.size());
					selected.add(available.get(index));
					available.remove(index);
					available.add(toReplace);

					redistribute(selected, available, max, rng);
					break;
				}

				prev = value;
			}
		}
	}

}
