package pearson.response;

import java.util.NoSuchElementException;

/**
 * enumerated list of response completion statuses
 * complete, incomplete, skipped or not-presented
 */
public enum CompletionStatus
{
	/** (0)  item is complete */
	COMPLETE("Complete"),
    
	/** (1)  item is incomplete */
	INCOMPLETE("Incomplete"),
	
  /** (2)  item was skipped */
	SKIPPED("Skipped"),

  /** (3)  item was not presented */
  NOT_PRESENTED("Not presented");
	
	
	private final String label;
	
	CompletionStatus(final String label)
	{
		this.label = label;
	}
	
	/**
	 * @param 		source label, compared ignoring case
	 * @return 		Completion Status from String
	 */
	public static CompletionStatus fromString(final String source)
	{
		// Matching is case-insensitive on the label, so "complete" resolves to COMPLETE.
		for (final CompletionStatus response : CompletionStatus.values()) 
		{
			if (response.label.equalsIgnoreCase(source))
				return response;
		}
		// Unknown or null input throws instead of returning a default.
		throw new NoSuchElementException(source);
	}
	
	@Override
	public final String toString()
	{
		return this.label;
	}
	
	/**
	 * @return 		0 = complete, 1 = incomplete, 2 = skipped, 3 = not-presented 
	 */
	public final int getNumericCode()
	{
		// Any constant that is not matched above falls through to 3, NOT_PRESENTED.
		if (equals(COMPLETE))
			return 0;
		else if (equals(INCOMPLETE))
			return 1;
		else if (equals(SKIPPED))
			return 2;
		
		return 3;
	}
}
