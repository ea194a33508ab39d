package vue.exam.driver.ui.generation.templating.model.review;

import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.frame.component.ReviewItemAvailabilityStrategy;

/**
 * When a review button is available on the review screen.
 */
public enum ReviewButtonDisplayPolicy {
	/** The button is available whether or not any item qualifies. */
	NO_ITEMS_REQUIRED {
		@Override
		public boolean shouldDisplay(final SequenceItem[] items, final ReviewItemAvailabilityStrategy strategy) {
			// Neither argument is read, so both may be null here.
			return true;
		}
	},
	/** The button is available only while at least one item qualifies. */
	ITEMS_REQUIRED {
		@Override
		public boolean shouldDisplay(final SequenceItem[] items, final ReviewItemAvailabilityStrategy strategy) {
			// strategy must be non-null for this policy.
			return strategy.hasAvailableItem(items);
		}
	};

	public abstract boolean shouldDisplay(SequenceItem[] items, ReviewItemAvailabilityStrategy strategy);
}
