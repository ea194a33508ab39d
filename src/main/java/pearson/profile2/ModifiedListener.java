/*
 * Callback that ProfileTableModel invokes after each cell value is set.
 */
package pearson.profile2;

public interface ModifiedListener {

	public void modified();
}
