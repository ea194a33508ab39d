package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import vue.exam.core.resource.ResourceContainer;

/**
 * NavigatorTableModel keeps track of the data for the JTable of the NavigatorPanel.
 * 
 */

public final class NavigatorTableModel extends AbstractTableModel
{
	/**
	 * Maps columns to the comparators used to order them. The following are the default ordering rules for each column
	 * type:
	 * <ul>
	 * <li>ITEM_ORDINAL: Ascending
	 * <li>ITEM_CURRENTLY_DISPLAYED: No Ordering Defined
	 * <li>ITEM_STATUS: Descending; WARNING: "First" is defined as reverse sort order
	 * <li>ITEM_REVIEW_FLAGGED_STATUS: Descending; WARNING: "First" is defined as reverse sort order
	 * <li>ITEM_COMMENT_FLAGGED_STATUS: Descending; WARNING: "First" is defined as reverse sort order
	 * <li>ITEM_HAS_COMMENT: Descending; WARNING: "First" is defined as reverse sort order
	 * </ul>
	 */
	private static final Map<NavigatorColumn, Comparator<NavigatorRow>> sortComparators =
			new EnumMap<NavigatorColumn, Comparator<NavigatorRow>>(NavigatorColumn.class);

	/**
	 * Orders rows by sequence number; used for the ordinal column and as the tie-breaker when sorting by any other
	 * column.
	 */
	private static final Comparator<NavigatorRow> defaultComparator =
			new IntColumnComparator(NavigatorColumn.ITEM_SEQUENCE_NUMBER);

	/**
	 * Settings are static, so a sort choice survives model rebuilds for the same runtime node,
	 * shared across all instances.
	 */
	private static final long serialVersionUID = 3747579081547351849L;

	/**
	 * Keys are runtimeNode + "Column" and runtimeNode + "Ascending", for example "nodeAColumn" and
	 * "nodeAAscending".
	 */
	private static final Map<String, String> savedSettings = new HashMap<String, String>(2);

	private final List<NavigatorColumn> columnEnums;

	private final List<String> columnHeaders;

	private final String settingsKey;

	private final List<NavigatorRow> rows;

	private final String tableName;

	/**
	 * Status and flag columns are stored already reversed, so ascending=true puts true/higher
	 * values first.
	 */
	static
	{
		sortComparators.put(NavigatorColumn.ITEM_ORDINAL, defaultComparator);
		sortComparators.put(NavigatorColumn.ITEM_STATUS, Collections.<NavigatorRow> reverseOrder(new ColumnComparator(
				NavigatorColumn.ITEM_STATUS)));
		sortComparators.put(NavigatorColumn.ITEM_REVIEW_FLAGGED_STATUS, Collections
				.<NavigatorRow> reverseOrder(new BooleanColumnComparator(NavigatorColumn.ITEM_REVIEW_FLAGGED_STATUS)));
		sortComparators.put(NavigatorColumn.ITEM_COMMENT_FLAGGED_STATUS,
				Collections.<NavigatorRow> reverseOrder(new BooleanColumnComparator(
						NavigatorColumn.ITEM_COMMENT_FLAGGED_STATUS)));
		sortComparators.put(NavigatorColumn.ITEM_HAS_COMMENT,
				Collections.<NavigatorRow> reverseOrder(new BooleanColumnComparator(NavigatorColumn.ITEM_HAS_COMMENT)));
	}

	/**
	 * Constructs a table model that represents a navigation table for an interpreting type.
	 * 
	 * @param tableName
	 *            The descriptive name of this table, cannot be {@code null}.
	 * 
	 * @param columnEnum
	 *            The ordered list of columns for this table, neither this list nor its elements may be {@code null}.
	 * 
	 * @param tableEntries
	 *            The collection of entries for the table, neither this collection nor its elements may be {@code null}.
	 * 
	 * @param runtimeNode
	 *            The node name that is unique to each table owned by the same NavigatorPanel. This parameter cannot be
	 *            {@code null}.
	 * 
	 * @param container
	 *            The property container that stores the column headers.
	 */
	public NavigatorTableModel(String tableName, List<NavigatorColumn> columnEnum, List<NavigatorRow> tableEntries,
			String runtimeNode, ResourceContainer container)
	{
		Validator.requireNonNull("tableName", (Object) tableName);
		Validator.requireNonNull("columnEnum", (Object) columnEnum);
		Validator.requireNonNull("tableEntries", (Object) tableEntries);
		Validator.requireNonNull("runtimeNode", (Object) runtimeNode);

		this.tableName = tableName;
		// Defensive copies; sorting reorders only this model's rows.
		columnEnums = new ArrayList<NavigatorColumn>(columnEnum);
		rows = new ArrayList<NavigatorRow>(tableEntries);
		settingsKey = runtimeNode;
		columnHeaders = new ArrayList<String>();

		for (NavigatorColumn value : columnEnum)
		{
			// Columns without header metadata pass null key and path; the container must accept
			// that.
			String temp = container.getPropertyResource(value.getHeaderLocation(), value.getHeaderName());

			columnHeaders.add(temp);
		}

		// Sort the rows per the previously saved table header sort order.
		// If the sort order had not been set previously, then sort the rows ascending by Ordinal
		String column = savedSettings.get((runtimeNode + "Column"));
		NavigatorColumn objCol;
		if (column == null)
		{
			objCol = NavigatorColumn.ITEM_ORDINAL;
		}
		else
		{
			// An unknown saved name throws NoSuchElementException from the constructor.
			objCol = NavigatorColumn.fromString(column);
		}

		String order = savedSettings.get((runtimeNode + "Ascending"));
		boolean isAscend;
		if (order == null)
		{
			isAscend = true;
		}
		else
		{
			// Any value other than "true" (ignoring case) gives descending.
			isAscend = Boolean.valueOf(order);
		}
		// Re-sorting also writes the settings back, so a model built with no saved settings stores
		// ordinal ascending.
		sortByColumn(objCol, isAscend);
	}

	/**
	 * This method returns this table of items' number of columns.
	 * 
	 * @return This number of columns for this table.
	 */
	@Override
	public final int getColumnCount()
	{
		return columnEnums.size();
	}

	/**
	 * This method returns the assigned enum name for the specified column in this table of items for this interpreting
	 * type.
	 * 
	 * @param column
	 *            The numeric (zero-based) value of the position of the column. This cannot be {@code null}.
	 * 
	 * @return The column's name at the specified position.
	 */
	public final String getColumnEnumName(int column)
	{
		Validator.requireNonNull("col", column);

		return columnEnums.get(column).toString();
	}

	/**
	 * This method returns the name for the specified column in this table of items for this interpreting type.
	 * 
	 * @param column
	 *            The numeric (zero-based) value of the position of the column. This cannot be {@code null}.
	 * 
	 * @return The column's name at the specified position.
	 */
	@Override
	public final String getColumnName(int column)
	{
		Validator.requireNonNull("col", column);

		return columnHeaders.get(column);
	}

	/**
	 * This method returns this navigation table of items' number of rows.
	 * 
	 * @return This number of rows for this navigation table.
	 */
	@Override
	public final int getRowCount()
	{
		return rows.size();
	}

	/**
	 * This method returns the row of entries for the specified row in this navigation table.
	 * 
	 * @param row
	 *            The index of the row of the entry.
	 * 
	 * @return The entry at the specified row.
	 */
	public final NavigatorRow getRowEntry(int row)
	{
		Validator.requireNonNull("row", row);

		return rows.get(row);
	}

	/**
	 * This method returns this navigation table of items' name.
	 * 
	 * @return This navigation table's name.
	 */
	public final String getTableName()
	{
		return tableName;
	}

	/**
	 * This method returns the object for the specified column in this navigation table.
	 * 
	 * @param row
	 *            The row for this object, used to find the row in the <code>tableEntries</code> map,.
	 * @param c
	 *            The column of the object, used to find the corresponding <code>NavigatorColumn</code> value
	 *            corresponding to the specified column in <code>columnEnums</code>.
	 * 
	 * @return The object at the [row, column] position in the navigation table.
	 */
	@Override
	public final Object getValueAt(int row, int c)
	{
		Validator.requireNonNull("row", row);
		Validator.requireNonNull("col", c);

		return rows.get(row).getValueAt(c);
	}

	/**
	 * Sorts the table by the specified column and order.
	 * 
	 * @param column
	 *            The column the table will be sorted against, can not be null.
	 * @param ascending
	 *            Sort ascending if true, descending otherwise.
	 */
	public final void sortByColumn(NavigatorColumn column, boolean ascending)
	{
		// Set up args
		boolean isAscending = ascending;
		NavigatorColumn col = column;

		// Defined the chained comparator
		Comparator<NavigatorRow> firstComparator, finalComparator;
		if (col == NavigatorColumn.ITEM_ORDINAL)
		// THIS COMPARATOR WILL MAINTAIN THE LAST OF THE DEFAULT ORDERING
		{
			// Ordinal sorting is just the sequence-number order, ascending or reversed, with no
			// tie-breaker.
			finalComparator = (isAscending ? defaultComparator : Collections.<NavigatorRow> reverseOrder(defaultComparator));
		}
		else
		{
			finalComparator = sortComparators.get(col);
			if (finalComparator == null)
			{
				throw new IllegalArgumentException("There is no comparator associated with the following column: " + col);
			}
			firstComparator =
					(isAscending ? finalComparator : Collections.<NavigatorRow> reverseOrder(finalComparator));
			// Ties on the chosen column fall back to ascending sequence number, whichever
			// direction was picked.
			finalComparator = new ChainedComparator(firstComparator, defaultComparator);
		}

		// Saved once the column is known to have a comparator, so a rejected column is not
		// restored by the next constructor for this node.
		savedSettings.put(settingsKey + "Column", column.toString());
		savedSettings.put(settingsKey + "Ascending", String.valueOf(ascending));

		// The sort is stable, and the views are notified only after it finishes.
		Collections.sort(rows, finalComparator);

		fireTableDataChanged();
	}
}
