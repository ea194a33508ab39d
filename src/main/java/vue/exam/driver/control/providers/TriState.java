package vue.exam.driver.control.providers;

/**
 * Represents three possible logical states: <code>true</code>,
 * <code>false</code>, and <code>undetermined</code>.
 */

public enum TriState
{
	/**
	 * UNDETERMINED is for conditions that cannot be decided as true or false.
	 */
	TRUE, FALSE, UNDETERMINED
}
