package pearson.transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Shuffles collections with a random source, keeping the positions it is told to keep; the order
 * made for a key is kept, so the same key gives the same order again until the cache is cleared.
 */
public final class SeededShuffler {

	private final Random random;

	/** The new position of each element, by key. */
	private final Map<String, List<Integer>> orderByKey = new HashMap<String, List<Integer>>();

	public SeededShuffler(final Random random) {
		if (random == null) {
			throw new IllegalArgumentException("Null: random");
		}
		this.random = random;
	}

	/**
	 * @param key the key whose order is kept
	 * @param elements the elements in their original order
	 * @param fixedPositions the positions whose elements stay where they are
	 * @return the elements in shuffled order
	 */
	public final <T> List<T> randomize(final String key, final Collection<T> elements,
			final Collection<Integer> fixedPositions) {
		// The copy fixes the element order and allows index access for any Collection.
		final List<T> original = new ArrayList<T>(elements);
		List<Integer> order = orderByKey.get(key);

		// A cached order is reused whenever its size matches. Different fixedPositions with the
		// same key and size still get the old order.
		if (order == null || order.size() != original.size()) {
			final List<Integer> movable = new ArrayList<Integer>();
			for (int i = 0; i < original.size(); i++) {
				// A fixed position outside the list's range has no effect.
				if (!fixedPositions.contains(i)) {
					movable.add(i);
				}
			}
			final List<Integer> shuffled = new ArrayList<Integer>(movable);
			// Repeatable only if the Random gives the same sequence, for example the same seed and
			// the same earlier calls.
			Collections.shuffle(shuffled, random);

			order = new ArrayList<Integer>(original.size());
			for (int i = 0; i < original.size(); i++) {
				order.add(i);
			}
			// For example, 4 elements with fixed {1}: movable [0,2,3], shuffled [3,0,2] give order
			// [3,1,0,2], so the result is [e3,e1,e0,e2].
			for (int i = 0; i < movable.size(); i++) {
				order.set(movable.get(i), shuffled.get(i));
			}
			orderByKey.put(key, order);
		}

		final List<T> result = new ArrayList<T>(original.size());
		for (final Integer index : order) {
			result.add(original.get(index));
		}
		return result;
	}

	/**
	 * Forgets the orders made so far.
	 */
	public final void clearCache() {
		// The next call for any key builds a new shuffle.
		orderByKey.clear();
	}
}
