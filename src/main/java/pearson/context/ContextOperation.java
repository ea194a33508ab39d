/*
 * Describes an operation that has a name and can be carried out with perform().
 */
package pearson.context;

public interface ContextOperation
{
	String getName();

	void perform();
}
