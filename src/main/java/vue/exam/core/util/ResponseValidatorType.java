/*
 * A fixed set of named validator types that can be written to and read back from a content stream.
 * Each constant is an anonymous subclass of this abstract class and passes its name and
 * description up to NamedSelectable. stream writes the class with version 0 and the text of
 * toString. unstream accepts only version 0, reads that string back, resolves it through
 * selectorFromString, and turns a failed lookup into ContentException.
 */
package vue.exam.core.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import pearson.common.NamedSelectable;
import vue.exam.core.content.ContentException;
import vue.exam.core.content.Encoder;
import vue.exam.core.content.ObjectStreamDecoder;
import vue.exam.core.content.Streamable;

@Deprecated
public abstract class ResponseValidatorType extends NamedSelectable implements Streamable
{
	public static final ResponseValidatorType DATE = new ResponseValidatorType( "Date", "Date") {};
	public static final ResponseValidatorType JAVA_CLASS = new ResponseValidatorType( "Java Class", "Java Class") {};
	public static final ResponseValidatorType NUMBER = new ResponseValidatorType( "Number", "Number") {};
	public static final ResponseValidatorType PHONE = new ResponseValidatorType( "Phone", "Phone") {};
	public static final ResponseValidatorType REGULAR_EXPRESSION = new ResponseValidatorType( "Regular Expression", "Regular Expression") {};
	public static final ResponseValidatorType TEXT = new ResponseValidatorType( "Text", "Text") {};
	
	/**
	 * Only these four are passed to the name lookup; JAVA_CLASS and PHONE are left out.
	 */
	private static final Collection<ResponseValidatorType> SELECTABLE_TYPES =
		Arrays.asList( DATE, NUMBER, REGULAR_EXPRESSION, TEXT );

	/**
	 * @param name The name of the selectable.
	 * @param description The description of the selectable.
	 */
	ResponseValidatorType( String name, String description )
	{
		super( name, description );
	}

	public static ResponseValidatorType selectorFromString( final String name )
	{
		return findByName( Collections.enumeration( SELECTABLE_TYPES ), name );		
	}

	@Override
	public void stream( Encoder encoder )
	{
		if( encoder == null ) { throw new IllegalArgumentException( "Null: encoder" ); }
		
		encoder.
			encodeType( getClass(), 0 ).
			encodeString( toString() );
	}

	public static ResponseValidatorType unstream( ObjectStreamDecoder decoder, int version ) throws ContentException
	{
		if( decoder == null ) { throw new IllegalArgumentException( "Null: decoder" ); }
		// The version must equal the 0 that stream writes.
		if( version != 0 ) { throw new ContentException( "Incompatible version: Expected 0; got " + version ); }
		
		try
		{
			return selectorFromString( decoder.decodeString() );
		}
		catch( NoSuchElementException caught )
		{ throw new ContentException( "Failed to unstream ResponseValidator", caught ); }
	}
}
