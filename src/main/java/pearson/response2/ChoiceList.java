package pearson.response2;

/**
 * A list of choice attributes served by the loader
 */
final class ChoiceList
{
	//
	// Attributes
	//
	
	/**
	 * An array of strings (in ordinal order)
	 */
	private final String[] values;
	
	/**
	 * The name for this list as it is referenced
	 */
	private final String name;
	
	/**
	 * A list of choice values
	 * 
	 * @param name name of this list of choices
	 * @param values string values of the elements in this list
	 */
	ChoiceList(final String name, final String[] values)
	{
		this.name = name;
		this.values = values;
	}
	
	/**
	 * Return the list of values
	 * 
	 * @return the list of values stored by this dude
	 */
	final String[] getValues()
	{
		// Returns the stored array itself, so changes made by a caller affect this list.
		return this.values;
	}
	
	/**
	 * Retrieve a particular member of this list
	 * @param index position of the value
	 * @return the value at the index, or null if the index is out of range
	 */
	final String getValue(final int index)
	{
		// An index outside the array returns null instead of throwing.
		if (index >= 0 && index < this.values.length)
		{
			return this.values[index];
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Return the name of this list
	 * 
	 * @return the name of the list
	 */
	final String getName()
	{
		return this.name;
	}
}
