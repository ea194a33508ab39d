package pearson.response2;

/**
 * Container class used to maintain state for a particular response
 */
final class ResponseDescriptor2
{
	/**
	 *==============================================
	 * Attributes
	 *==============================================
	 */
	
	/**
	 * Name of this response
	 */
	private final String name;
	
	/**
	 * Formula for this response (not the value)
	 */
	private final String formula;
	
	/**
	 * Index of the group this response belongs to in the question
	 */
	private final int index;
	
	/**
	 * True if the answer was marked as correct, false if it was marked as incorrect
	 */
	private final boolean marked;
	
	
	/**
	 *==============================================
	 * Constructors
	 *==============================================
	 */
	
	/**
	 * Create a descriptor for a response
	 * 
	 * @param name ResponseName attribute
	 * @param formula formula for this response
	 * @param marked true if the answer was marked as correct
	 * @param index index of the response group this response is in
	 */
	ResponseDescriptor2(final String name, final String formula, final boolean marked, final int index)
	{
		// No arguments are checked here, so name and formula may be null.
		this.name = name;
		this.formula = formula;
		this.marked = marked;
		this.index = index;
	}
	
	/**
	 *==============================================
	 * Methods
	 *==============================================
	 */
	
	final String getName()
	{
		return this.name;
	}
	
	final String getFormula()
	{
		return formula;
	}
	
	final int getIndex()
	{
		return index;
	}
	
	final boolean isMarked()
	{
		return marked;
	}
}
