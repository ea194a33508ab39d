package vue.exam.driver.control.sequencing;

/**
 * Completion states of an item; each state has its own count in the journal.
 */
public enum CompletionStatus
{
	/** Indicates the user answered this item completely. */
	COMPLETE("Complete"),

	/** Indicates the user only partially completed this item */
	INCOMPLETE("Incomplete"),

	/** The user has viewed this item. */
	SEEN("Seen"),

	/** The user has not viewed this item. */
	UNSEEN("Unseen");

	private final String label;

	private CompletionStatus(String label)
	{
		this.label = label;
	}

	/**
	 * Gives the display label, not the constant name, e.g. "Complete" for COMPLETE.
	 */
	@Override
	public final String toString()
	{
		return label;
	}
}
