/*
 * Closed set of four variable types, each a named selectable constant that builds its own
 * Variable2 subclass from a name, optional display title and textual expression. Types are
 * streamed as their string form under stream version 0 and restored by looking that string up
 * among the four constants, so stream and unstream must agree on both the version and the names.
 */
package vue.exam.driver.control.evaluators;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import pearson.common.NamedSelectable;
import vue.exam.core.content.ContentException;
import vue.exam.core.content.Encoder;
import vue.exam.core.content.ObjectStreamDecoder;
import vue.exam.core.content.Streamable;

public abstract class VariableType extends NamedSelectable implements Streamable { 
	@Override
	public void stream(Encoder encoder) { 
		if (encoder == null) {
			throw new IllegalArgumentException("Null: encoder."); 
		} 
		// Only the class and the toString text are written; unstream reads the text back through
		// selectorFromString.
		encoder.encodeType(getClass(), 0).encodeString(toString());
	}
	
	public static VariableType unstream(ObjectStreamDecoder decoder, int streamType) throws ContentException {
		if (decoder == null) {
			throw new IllegalArgumentException("Null: decoder.");
		}
		// Any version other than 0 is refused, e.g. 1 gives an "Incompatible version"
		// ContentException.
		if (streamType != 0) {
			throw new ContentException(new StringBuilder("Incompatible version: Expected 0; got ").append(streamType).append(".'").toString());
		}
		try {
			return selectorFromString(decoder.decodeString());
		} catch (NoSuchElementException e) {
			throw new ContentException("Failed to unstream object instance.", e);
		}
	}

	
	public static final VariableType BOOLEAN = new VariableType("Boolean", "boolean") {
	
		@Override
		public final Variable2 makeVariable(String name, String expression) {
			// The two-argument form delegates with a null display name, so the title is set to
			// null.
			return makeVariable(name, null, expression);
		}
		@Override
		public final Variable2 makeVariable(String name, String displayName, String expression) {
			BooleanVariable var = new BooleanVariable(name, expression);
			var.setTitle(displayName);
			return var;
		}
	};

	public static final VariableType DOUBLE = new VariableType("Decimal", "double") {
		
		@Override
		public final Variable2 makeVariable(String name, String expression) {
			return makeVariable(name, null, expression);
		}
		@Override
		public final Variable2 makeVariable(String name, String displayName, String expression) {
			// The decimal constructor parses the expression, so non-numeric text throws
			// NumberFormatException.
			DecimalVariable var = new DecimalVariable(name, expression);
			var.setTitle(displayName);
			return var;
		}
	};
	
	public static final VariableType INTEGER = new VariableType("Integer", "int") {
		@Override
		public final Variable2 makeVariable(String name, String expression) {
			return makeVariable(name, null, expression);
		}
		@Override
		public final Variable2 makeVariable(String name, String displayName, String expression) {
			// an expression referring to a variable defaults to zero
			if(expression.indexOf("$") >= 0) {
				// For example "$count+1" yields 0 rather than reaching IntegerVariable's parse; a
				// null expression throws NullPointerException at indexOf.
				expression = "0";
			}
			
			IntegerVariable var = new IntegerVariable(name, expression);
			var.setTitle(displayName);
			return var;
		}
	};
	
	public static final VariableType STRING = new VariableType("String", "String") {
		@Override
		public final Variable2 makeVariable(String name, String expression) {
			return makeVariable(name, null, expression);
		}
		@Override
		public final Variable2 makeVariable(String name, String displayName, String expression) {
			StringVariable var = new StringVariable(name, expression);
			var.setTitle(displayName);
			return var;
		}
	};

	public static VariableType selectorFromString(String string) {
		// Searches the fixed list of the four constants by name.
		return findByName(Collections.enumeration(types), string);
	}

	/**
	 * Declared after the constants so that, during static initialization, the array holds the
	 * already-built instances rather than nulls.
	 */
	private static final Collection<VariableType> types = Arrays.asList(new VariableType[]{BOOLEAN, DOUBLE, INTEGER, STRING});
	
	/**
	 * Package-private, so only code in this package can define new types.
	 */
	VariableType(String name, String value) {
		super(name, value);
	}
	
	public abstract Variable2 makeVariable(String name, String expression);

	public abstract Variable2 makeVariable(String name, String displayName, String expression);
	
}
