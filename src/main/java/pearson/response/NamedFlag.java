package pearson.response;

/**
 * A choice of a multiple choice response, named by its label, and whether it is selected.
 */
final class NamedFlag
{
	private final String label;
	private boolean flagged;

	/**
	 * A new choice starts unselected, because flagged defaults to false.
	 */
	NamedFlag(final String label)
	{
		this.label = label;
	}

	String getLabel()
	{
		return this.label;
	}

	boolean getFlagged()
	{
		return this.flagged;
	}

	void setFlagged(final boolean flagged)
	{
		this.flagged = flagged;
	}
}
