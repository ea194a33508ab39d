package pearson.response2;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * Enumeration for the different operand data types
 */
public enum OperandType
{
	//
	// Values
	//

	/**
	 * Values. . .
	 */
	STRING("String"),
	/**
	 * The labels are the forms fromString matches, ignoring case.
	 */
	INTEGER("Integer"),
	DECIMAL("Decimal");
	
	//
	// Attributes
	//
	
	/**
	 * The printable name for this dude
	 */
	private final String label;
	
	//
	// Constructors
	//
	
	/**
	 * Set up the label
	 *
	 * @param label printable name for this type
	 */	
	private OperandType(final String label)
	{
		{
			Validator.requireNonNull("name", label);
			this.label = label;
		}
	}
	
	//
	// Methods
	//
	
	/**
	 * Get an enumerated OperandType object from it's string representation
	 *
	 * @param candidate The string version of the OperandType enumerator
	 *
	 * @return The enumerated OperandType object
	 */
	public static OperandType fromString(final String candidate)
	{
		/* Safety checks */
		Validator.requireNonNull("operand", candidate);

		/* Identify operand by string representation */
		for (final OperandType type : OperandType.values())
		{
			// The match uses toString, meaning the label, so "integer" or "INTEGER" both give
			// INTEGER. An unknown name throws NoSuchElementException.
			if (type.toString().equalsIgnoreCase(candidate))
			{
				return type;
			}
		}
		
		/* Couldn't find */
		throw new NoSuchElementException("Invalid fibtype: " + candidate); 
	}
	
	/**
	 * Get the human-printable label for this item
	 *
	 * @return the printable name for this dude
	 */
	@Override public final String toString()
	{
		return this.label;
	}
}
