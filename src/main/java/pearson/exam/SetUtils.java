package pearson.exam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetUtils {

	private SetUtils() {
		// Not used
	}

	/*
	 * Generic PowerSet algorithm
	 */
	public static <T> Set<Set<T>> powerSet(final Set<T> originalSet, final int min, final int max) {
		// Only sets of up to 62 elements work. At 63 elements the shift gives a negative count and
		// no subsets are produced; at 64 it wraps around to 1.
		final Set<Set<T>> sets = new HashSet<Set<T>>();
		final long numSubsets = 1L << originalSet.size();

		// Goes through all 2^n bit masks, even those outside min to max, so the cost grows with
		// 2^n whatever the limits are.
		for (long i = 0; i < numSubsets; i++) {
			final int oneBitCount = getOneBitCount(i);
			if ((min <= oneBitCount) && (oneBitCount <= max)) {
				// The list is rebuilt for each mask, and its order follows the set's iteration
				// order.
				sets.add(getSubset(new ArrayList<T>(originalSet), i));
			}
		}

		return sets;
	}

	// Note: The subset is determined by the bits in the given "i", that is, from
	// LSB. For example,
	// assume we have an original set (a,b,c)
	//
	// For i = 0, ..0000 = empty set
	// For i = 1, ..0001 = set containing the element "a" only
	// For i = 2, ..0010 = set containing the element "b" only
	// For i = 3, ..0011 = set containing the elements "a, b"
	//
	// and so on.
	public static <T> Set<T> getSubset(final List<T> fullSet, final long i) {
		final Set<T> subset = new HashSet<T>();

		long j = i;
		int index = 0;
		// Only correct for non-negative i; a negative mask adds nothing.
		while (j > 0) {
			if (j % 2 == 1) {
				subset.add(fullSet.get(index));
			}
			j >>= 1;
			index++;
		}
		return subset;
	}

	/**
	 * Equivalent to Long.bitCount for non-negative values; returns 0 for negative input.
	 */
	public static int getOneBitCount(final long i) {
		int count = 0;
		long j = i;
		while (j > 0) {
			if (j % 2 == 1) {
				count++;
			}
			j >>= 1;
		}
		return count;
	}

}
