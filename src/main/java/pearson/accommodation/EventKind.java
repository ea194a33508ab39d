package pearson.accommodation;

import com.dorlera.util.Validator;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * What kind of accommodation event does this represent (for the accommodation service)
 */
public enum EventKind
	implements Serializable
{
	/**
	 * Clicked
	 */
	CLICK("click"),

	/**
	 * Displayed
	 */
	DISPLAY("display");

	/**
	 * A text representation of the name.
	 */
	private final String label;

	/**
	 * @param name the text representation of the name
	 */
	private EventKind(final String name)
	{
		// Each constant needs a non-empty label, because fromString matches on this text.
		Validator.requireNotEmpty("name", name);

		this.label = name;
	}

	/**
	 * Text representation.
	 * @return The String value.
	 */
	@Override
	public final String toString()
	{
		// This returns the lower-case label used by fromString. It is not the enum constant name.
		return this.label;
	}

	/**
	 * Finds the kind whose text representation matches the name, ignoring case.
	 * @param name the text representation
	 * @return the matching kind
	 */
	public static EventKind fromString(final String name)
	{
		// The match ignores case, so "Click" and "CLICK" both give CLICK.
		for (final EventKind kind : EventKind.values())
		{
			if (kind.toString().equalsIgnoreCase(name))
			{
				return kind;
			}
		}

		// A name with no match, including null, throws NoSuchElementException instead of returning
		// null.
		throw new NoSuchElementException(name);
	}
}
