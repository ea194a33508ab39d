/*
 * Maps alignment names to fixed integer codes. fromString matches a constant's name ignoring case,
 * so "left" gives LEFT with value 2. A null operand is rejected by the validator, and unknown text
 * throws NoSuchElementException.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

public enum TextAlignment
{
	CENTER( 0 ),
	LEFT( 2 ),
	RIGHT( 4 ),
	LEADING( 10 ),
	TRAILING( 11 );

	private final int alignmentValue;

	private TextAlignment( final int alignmentValue )
	{
		this.alignmentValue = alignmentValue;
	}

	public static TextAlignment fromString( final String operand )
	{
		Validator.requireNonNull( "operand", (Object) operand );

		for ( final TextAlignment alignment : TextAlignment.values() )
		{
			if ( alignment.toString().equalsIgnoreCase( operand ) )
				return alignment;
		}

		throw new NoSuchElementException( "Invalid text alignment value: " + operand );
	}
	
	public final int getAlignmentValue()
	{
		return this.alignmentValue;
	}
}
