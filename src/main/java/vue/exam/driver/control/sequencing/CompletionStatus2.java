/*
 * Maps three completion states to display labels and to numeric codes 0, 1 and 2, and parses a
 * label back into its constant.
 */
package vue.exam.driver.control.sequencing;

import java.util.NoSuchElementException;

public enum CompletionStatus2 {
	COMPLETE("Complete"), INCOMPLETE("Incomplete"), SKIPPED("Skipped");

	private final String label;

	private CompletionStatus2(final String label) {
		this.label = label;
	}

	/**
	 * Matching ignores case, so "skipped" yields SKIPPED; a null or unknown label matches nothing
	 * and throws.
	 */
	public static CompletionStatus2 fromString(final String label) {
		CompletionStatus2 status = null;
		for (final CompletionStatus2 s : CompletionStatus2.values()) {
			if (s.label.equalsIgnoreCase(label)) {
				status = s;
				break;
			}
		}
		if (status == null) throw new NoSuchElementException(label);
		return status;
	}

	@Override
	public final String toString() {
		return label;
	}

	public final int getNumericCode() {
		return equals(COMPLETE) ? 0 : equals(INCOMPLETE) ? 1 : 2;
	}

}
