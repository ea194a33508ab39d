package pearson.author;

import vue.exam.core.script.api.Scriptable;

/**
 * Defines the public interface for a Scriptable object formatter.
 * 
 * 
 * @param <T>
 *            Type of the Scriptable object to format.
 */
public interface ScriptableFormatter<T extends Scriptable> {
	/**
	 * Formats the specified Scriptable object.
	 * 
	 * @param scriptable
	 *            Scriptable object.
	 * @return Formatted result.
	 */
	StringBuilder format(T scriptable);
}
