package pearson.response;

/**
 * A text, such as an objective, together with the name that identifies it. Two instances with the
 * same identity and text are equal, so an objective shared by several items is counted once.
 */
public final class IdentifiedText
{
	private final String identity;
	private final String text;

	/**
	 * @param identity the name that identifies the text
	 * @param text the text
	 */
	public IdentifiedText(final String identity, final String text)
	{
		this.identity = identity;
		this.text = text;
	}

	public String getIdentity()
	{
		return this.identity;
	}

	public String getText()
	{
		return this.text;
	}

	@Override
	public boolean equals(final Object other)
	{
		if (this == other)
		{
			return true;
		}
		// instanceof is false for null, so comparing with null returns false here.
		if (!(other instanceof IdentifiedText))
		{
			return false;
		}
		final IdentifiedText that = (IdentifiedText) other;
		// Objects.equals lets a null identity or text equal another null rather than throw.
		return java.util.Objects.equals(this.identity, that.identity) && java.util.Objects.equals(this.text, that.text);
	}

	@Override
	public int hashCode()
	{
		// The hash uses the same two fields as equals, so equal instances hash alike, as set-based
		// counting requires.
		return java.util.Objects.hash(this.identity, this.text);
	}
}
