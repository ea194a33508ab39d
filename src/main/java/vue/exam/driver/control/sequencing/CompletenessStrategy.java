package vue.exam.driver.control.sequencing;

import java.util.NoSuchElementException;

import pearson.response.CompletionStatus;
import pearson.response.ResponseModel;

/**
 * Decides from an item's responses whether the item is complete. An item without responses is
 * complete under every strategy.
 */
public enum CompletenessStrategy {
	/** Complete when every response is complete. */
	ALL("All") {
		@Override
		public boolean isComplete(final ResponseModel[] responses) {
			for (final ResponseModel response : responses) {
				// Any status other than COMPLETE, including null, makes the item incomplete.
				if (response.getResponseStatus() != CompletionStatus.COMPLETE) {
					return false;
				}
			}
			// This is also reached with an empty array, so an item with no responses is complete.
			return true;
		}
	},

	/** Complete when at least one response is complete. */
	ANY("Any") {
		@Override
		public boolean isComplete(final ResponseModel[] responses) {
			for (final ResponseModel response : responses) {
				if (response.getResponseStatus() == CompletionStatus.COMPLETE) {
					return true;
				}
			}
			// Without this, an item with no responses would be incomplete under ANY. This is true
			// only for an empty array.
			return responses.length == 0;
		}
	};

	private final String label;

	private CompletenessStrategy(final String label) {
		this.label = label;
	}

	/**
	 * Returns the strategy with the given label, ignoring case.
	 *
	 * @throws NoSuchElementException if no strategy has that label
	 */
	public static CompletenessStrategy fromString(final String label) {
		for (final CompletenessStrategy s : values()) {
			// equalsIgnoreCase(null) is false, so a null label ends in NoSuchElementException.
			if (s.label.equalsIgnoreCase(label)) {
				return s;
			}
		}
		throw new NoSuchElementException(label);
	}

	public abstract boolean isComplete(ResponseModel[] responses);

	@Override
	public final String toString() {
		// This returns the label, so fromString(s.toString()) gives s back.
		return label;
	}
}
