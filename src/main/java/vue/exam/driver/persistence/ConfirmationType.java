package vue.exam.driver.persistence;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * The confirmations shown for an item, each marking its own flag on the item once displayed.
 */
public enum ConfirmationType
{
	/**
	 * Each constant only sets its own flag to true. Neither clears a flag.
	 */
	RESPONSE_CONFIRMATION
	{
		@Override
		public void markDisplayed(final SequenceItem item)
		{
			item.setResponseConfirmationDisplayed(true);
		}
	},

	SKIPPED_CONFIRMATION
	{
		@Override
		public void markDisplayed(final SequenceItem item)
		{
			item.setSkippedConfirmationDisplayed(true);
		}
	};

	/**
	 * Marks on the item that this confirmation has been displayed.
	 */
	public abstract void markDisplayed(SequenceItem item);
}
