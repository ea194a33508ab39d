/*
 * Lists the dialog and frame window kinds, each holding a lower-case label that toString returns
 * in place of the constant name.
 */
package pearson.context;

import com.dorlera.util.Validator;

public enum WindowKind
{
	DIALOG("dialog"),
	FRAME("frame");
	
	private final String label;

	private WindowKind(String label)
	{
		Validator.requireNonNull("name", label);

		this.label = label;
	}

	@Override
	public final String toString()
	{
		return label;
	}
}
