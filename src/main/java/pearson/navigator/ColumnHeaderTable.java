package pearson.navigator;

import javax.swing.JTable;

import pearson.grid.SortHeaderRenderer;
import pearson.grid.TableSizer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The one-row table of column headers above the navigator tables. Its headers show the sort
 * column and direction, which are kept per navigator node.
 */
public final class ColumnHeaderTable extends JTable
{
	private static final long serialVersionUID = 1L;

	private final NavigatorColumn[] columns;

	/**
	 * @param headers
	 *            One row with the header text of each column.
	 * @param columns
	 *            The column of each header.
	 * @param rootLabel
	 *            The navigator node that the sort state is kept under.
	 */
	public ColumnHeaderTable(Object[][] headers, NavigatorColumn[] columns, TableSizer tableSizer, String rootLabel,
			DisplayStyleManager lookAndFeel, ResourceContainer resourceContainer, boolean isReviewMode)
	{
		// The columns serve as the column names of the table model. headers needs one entry per
		// column.
		super(headers, columns);

		// Cloned so that later changes to the caller's array do not change which header maps to
		// which column.
		this.columns = columns.clone();
		// Every header cell uses this renderer. The orientation is read once, when the table is
		// constructed.
		setDefaultRenderer(Object.class,
				new SortHeaderRenderer(tableSizer, rootLabel, lookAndFeel, resourceContainer,
						getComponentOrientation().isLeftToRight()));
	}

	/**
	 * The headers are not editable.
	 */
	@Override
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/**
	 * @return the column of the header at the given index
	 */
	public final NavigatorColumn getNavigatorColumn(int column)
	{
		// Takes a header column index. An index out of range throws
		// ArrayIndexOutOfBoundsException.
		return columns[column];
	}
}
