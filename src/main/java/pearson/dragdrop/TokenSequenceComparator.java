package pearson.dragdrop;

import java.util.Comparator;

/**
 * Comparison class used for ordering the tokens by their sequence.
 *
 */
final class TokenSequenceComparator
	implements Comparator<ContentToken> {
	@Override
	public final int compare(ContentToken t1, ContentToken t2) {
		int i1 = t1.getSequence();
		int i2 = t2.getSequence();
		// Explicit comparison rather than subtraction, so extreme sequence values cannot overflow.
		return (i1 < i2) ? -1 : ((i1 == i2) ? 0 : 1);
	}
}
