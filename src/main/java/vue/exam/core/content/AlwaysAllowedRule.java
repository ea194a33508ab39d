package vue.exam.core.content;

/**
 * Internal implementation of LongPermission that always allows.
 * 
 */
final class AlwaysAllowedRule implements LongPermission
{
	/** Constructs a new rule. */
	AlwaysAllowedRule()
	{
		super();
	}

	/**
	 * Always allows the given value.
	 * 
	 * @param value
	 *            Value to check.
	 * @return Always true.
	 */
	@Override
	public final boolean isAllowed(long value)
	{
		// Every value, negative and zero included, is allowed.
		return true;
	}
}
