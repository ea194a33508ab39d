/*
 * Moves a JTable's selected row one step forward or backward, wrapping at both ends, and keeps the
 * selection on a fixed column. The event source must be the JTable itself.
 */
package pearson.navigator;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public final class TraversalAction extends AbstractAction
{
	private static final long serialVersionUID = -5865908433716113530L;

	private final int column;

	// true moves the selection forward, false moves it backward; both wrap around
	private final boolean wrap;

	public TraversalAction(int protectedColumn, boolean traversalMode)
	{
		super();

		Validator.requireNonNull("column", protectedColumn);
		Validator.requireNonNull("traversalMode", traversalMode);

		column = protectedColumn;
		wrap = traversalMode;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Validator.requireNonNull("e", e);

		JTable table = (JTable) e.getSource();
		int rowCount = table.getRowCount();
		int selectedRow = table.getSelectedRow();

		// With 5 rows, forward from row 4 becomes 5 and wraps to 0, and backward from row 0
		// becomes -1 and wraps to 4. With no selection (-1), forward goes to 0 and backward goes
		// to -2, which wraps to the last row.
		if (wrap)
		{
			++selectedRow;
			if (selectedRow >= rowCount)
			{
				selectedRow = 0;
			}
		}
		else
		{
			--selectedRow;
			if (selectedRow < 0)
			{
				selectedRow = rowCount - 1;
			}
		}

		// Passing false for both toggle and extend replaces any existing selection with this
		// single cell.
		table.changeSelection(selectedRow, column, false, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		// Instances of this action cannot be cloned.

		throw new CloneNotSupportedException();
	}
}
