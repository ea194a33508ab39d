package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class ExperimentalContentValidator extends BaseValidator {

	public ExperimentalContentValidator() {
		super(AttributeKey.EXPERIMENTAL_COUNT, AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE,
				AttributeKey.EXPERIMENTAL_MAX_POSITION, AttributeKey.EXPERIMENTAL_MIN_POSITION);
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node,
			final ContentDictionary dictionary) {
		// Zero or several children both produce the same single result.
		if (node.childCount() != 1) {
			return new ValidationResult[] {new ValidationResult(true,
					"Experimental content must have exactly one child section.") };
		} else {
			return new ValidationResult[0];
		}

	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {

		final List<ValidationResult> flist = new ArrayList<ValidationResult>();
		final Integer maxCon = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE);
		final Integer maxPos = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_MAX_POSITION);
		final Integer minPos = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_MIN_POSITION);
		final Integer count = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_COUNT);

		if ((maxPos != null) && (minPos != null)) {
			// Equal min and max is also rejected.
			if (minPos.compareTo(maxPos) >= 0) {
				flist.add(new ValidationResult(true, "min position must be less than max position."));
			}
			if (count != null) {
				// Inclusive range: min 3, max 7 gives 5 positions.
				final int availablePositions = maxPos - minPos + 1;
				if (count > availablePositions) {
					final StringBuilder sb = new StringBuilder();
					sb.append("Encountered an invalid count value of ").append(count)
							.append(". A min position of ").append(minPos)
							.append(" and a max position of ").append(maxPos).append(" has ")
							.append(availablePositions).append(" available positions.");

					flist.add(new ValidationResult(true, sb.toString()));
				}
				if (maxCon != null) {
					// Uses the same inclusive range, so this count is below the inclusive one only
					// when the gap rule skips positions.
					final int realAvailablePositions = countAvailablePositions(minPos, maxPos, maxCon);

					if (count > realAvailablePositions) {
						final StringBuilder sb = new StringBuilder();
						sb.append("There are not enough available positions to meet the max consecutive value of ").append(
								maxCon).append(". There must be at least ").append(count).append(
								" positions available for experimental content, but there are only ").append(
								realAvailablePositions).append(" positions available.");

						flist.add(new ValidationResult(true, sb.toString()));
					}
				}
			}
		}

		return flist.toArray(EMPTY_FAULT_LIST);
	}

	/**
	 * Counts the number of available positions for experimental items based
	 * upon the given min and max positions and max consecutive values.
	 * 
	 * @param min
	 *            min positions for the experimental items
	 * @param max
	 *            max positions for experimental items
	 * @param maxCon
	 *            max consecutive positions that can be used consecutively
	 * @return the number of experimental positions available, given the
	 *         constraints.
	 */
	private static int countAvailablePositions(final int min, final int max, final int maxCon) {
		int positions = 0;
		int cons = 0;
		// Pattern: maxCon used positions then one skipped. Min 1, max 7, maxCon 2 covers positions
		// 1 to 7 and gives 5.
		for (int pos = min; pos <= max; pos++) {
			if (cons < maxCon) {
				++cons;
				++positions;
			} else {
				cons = 0;
			}
		}
		return positions;
	}
}
