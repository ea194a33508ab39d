package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import pearson.screenreader.ScreenReaderFocusSetup;

/**
 * NavigatorRow is used to return the column values to the NaviTableModel which is then displayed in a jtable.
 * 
 */

public final class NavigatorRow
{
	private final List<NavigatorColumn> columns;

	private final Map<NavigatorColumn, Object> values;

	public NavigatorRow(Map<NavigatorColumn, Object> rowValues, List<NavigatorColumn> columnMappings)
	{
		Validator.requireNonNull("rowValues", (Object) rowValues);
		Validator.requireNonNull("columnMappings", (Object) columnMappings);

		// Both are copied here, so later changes to the caller's map or list do not affect this
		// row.
		values = new EnumMap<NavigatorColumn, Object>(rowValues);
		columns = new ArrayList<NavigatorColumn>(columnMappings);
	}

	/**
	 * This method returns the value for the specified cell.
	 * 
	 * @param c
	 *            The index of the column of the cell.
	 * 
	 * @return The entry based on the cell location for this row.
	 */
	public final Object getValueAt(int c)
	{
		Validator.requireNonNull("column", c);

		if ((c >= 0) && (c < columns.size()))
		{
			NavigatorColumn column = columns.get(c);
			// With a screen reader on, the ordinal cell shows the accessible title instead of the
			// ordinal; getEntry is not affected by this.
			if (column == NavigatorColumn.ITEM_ORDINAL
					&& ScreenReaderFocusSetup.isScreenReaderEnabled())
			{
				return values.get(NavigatorColumn.ITEM_TITLE_ACCESSIBLE);
			}
			return values.get(column);
		}

		// Indexes outside 0 to size-1 are rejected with an explicit message.
		throw new IllegalArgumentException("Unknown column: " + c);
	}

	/**
	 * This method returns the entry for the specified column in this row of the table.
	 * 
	 * @param <T>
	 *            The type of the entry defined by column.
	 * @param column
	 *            The column of the entry. It is used to retrieve the expected type.
	 * 
	 * @return The entry based on the column's location for this row.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getEntry(Object column)
	{
		// The cast is unchecked; a mismatch surfaces as a ClassCastException at the caller's
		// assignment, not here.
		Validator.requireNonNull("entry", column);

		return (T) values.get(column);
	}
}
