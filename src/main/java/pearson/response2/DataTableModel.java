/*
 * Builds an in-memory table from a DATA_TABLE content node: column descriptors become
 * ResponseDescriptor2 entries and row descriptors become ChoiceList rows, both kept in the node's
 * order. The rest of the code uses a column's position in columns as the index into each row's
 * values. Construction checks node types and required attributes and throws on the first problem
 * rather than building a partial table. After that the model is queried by header name
 * (filterTable), by formula (findColumnIndex, toPairs) or by visibility mark (the visible-column
 * methods), and rows are looked up by name or by cell value.
 */
package pearson.response2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import pearson.input.FormattedKeyValueInput;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

final class DataTableModel{
	/**
	 * Package-visible and in descriptor order; findRow and findRowName return the first match, so
	 * duplicate names or values resolve to the earliest row.
	 */
	final List<ChoiceList> rows;
	private final List<ResponseDescriptor2> columns;

	private final String ident;

	/**
	 * Throws IllegalArgumentException for a null or non-table node and IllegalStateException for a
	 * missing attribute or wrong child type; a wrongly typed attribute fails with
	 * ClassCastException.
	 */
	DataTableModel(final ContentNode src) {
		if (src == null) {
			throw new IllegalArgumentException("Null: src");
		}

		if (!src.getType().equals(NodeType.DATA_TABLE)) {
			throw new IllegalArgumentException("Invalid node type (" + src.getType() + ')');
		}

		this.ident = src.getName();

		final ContentNode[] columnDescriptors = (ContentNode[])src.getAttribute(AttributeKey.TABLE_COLUMNS);

		if (columnDescriptors == null) {
			throw new IllegalStateException(
				"Missing attribute (" + AttributeKey.TABLE_COLUMNS + ')'
			);
		}

		final ContentNode[] rowDescriptors = (ContentNode[])src.getAttribute(AttributeKey.TABLE_ROWS);

		if (rowDescriptors == null) {
			throw new IllegalStateException(
				"Missing attribute (" + AttributeKey.TABLE_ROWS + ')'
			);
		}

		this.columns = new ArrayList<>(columnDescriptors.length);

		for (final ContentNode columnDesc : columnDescriptors) {
			if (!columnDesc.getType().equals(NodeType.COLUMN)) {
				throw new IllegalStateException("Invalid node type (" + columnDesc.getType() + ')');
			}

			// Only the header is required; formula, visibility and weight may be null and are
			// passed to ResponseDescriptor2 unchanged.
			final String columnHeader = (String)columnDesc.getAttribute(AttributeKey.TABLE_COLUMN_HEADER);

			if (columnHeader == null) {
				throw new IllegalStateException(
					"Missing attribute (" + AttributeKey.TABLE_COLUMN_HEADER + ')'
				);
			}

			final String columnFormula = (String)columnDesc.getAttribute(AttributeKey.TABLE_COLUMN_TARGET);
			final Boolean columnVisible = (Boolean)columnDesc.getAttribute(AttributeKey.TABLE_COLUMN_VISIBLE);
			final Integer columnWeight = (Integer)columnDesc.getAttribute(AttributeKey.TABLE_COLUMN_WEIGHT);

			this.columns.add(new ResponseDescriptor2(columnHeader,columnFormula,columnVisible,columnWeight));
		}

		this.rows = new ArrayList<>();

		for (final ContentNode rowDesc : rowDescriptors) {
			if (!rowDesc.getType().equals(NodeType.ROW)) {
				throw new IllegalStateException("Invalid node type (" + rowDesc.getType() + ')');
			}

			final String rowKey = (String)rowDesc.getAttribute(AttributeKey.TABLE_ROW_KEY);

			if (rowKey == null) {
				throw new IllegalStateException(
					"Missing attribute (" + AttributeKey.TABLE_ROW_KEY + ')'
				);
			}

			final String[] rowData = (String[])rowDesc.getAttribute(AttributeKey.TABLE_ROW_DATA);

			if (rowData == null) {
				throw new IllegalStateException(
					"Missing attribute (" + AttributeKey.TABLE_ROW_DATA + ')'
				);
			}

			this.rows.add(new ChoiceList(rowKey, rowData));
		}
	}

	/**
	 * searches, filters and strict are parallel arrays read up to searches.length, so an empty
	 * searches array keeps every row not in excluded. A strict filter needs an exact match; a
	 * loose one a case-insensitive substring, so filter "ab" keeps a row whose cell is "CAB".
	 * Columns are found by header name through columnIndexOf.
	 */
	public String[] filterTable(String[] searches, String[] filters, Boolean[] strict, Collection excluded) {
		final List<String> keys = new ArrayList<>();

		// A row is kept when it is not excluded and matches every filter
		for (final ChoiceList row : this.rows) {
			boolean good = true;

			if (excluded.contains(row.getName())) {
				good = false;
			}
			else {
				for (int filterIndex = 0; filterIndex < searches.length; filterIndex++) {
					final int colIndex = this.columnIndexOf(searches[filterIndex]);

					// strict holds Boolean objects, so a null entry throws NullPointerException on
					// unboxing.
					if ((strict[filterIndex] && !row.getValue(colIndex).equals(filters[filterIndex])) ||
						!strict[filterIndex] && !row.getValue(colIndex).toLowerCase().contains(filters[filterIndex].toLowerCase())) {
						good = false;
					}
				}
			}

			if (good) {
				keys.add(row.getName());
			}
		}

		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * Matches by header name, returning the first matching position or -1.
	 */
	private int columnIndexOf(final String colIdent) {
		boolean match = false;
		int colIndex = 0;

		while (!match && colIndex < this.columns.size()) {
			if (this.columns.get(colIndex).getName().equals(colIdent)) {
				match = true;
			}
			else {
				++colIndex;
			}
		}
		return match? colIndex : -1;
	}

	/**
	 * Matches by formula; columns with a null formula are skipped, and a null argument never
	 * matches, giving -1.
	 */
	final int findColumnIndex(final String formula) {
		boolean match = false;
		int colIndex = 0;

		while (!match && colIndex < this.columns.size()) {
			final String colFormula = this.columns.get(colIndex).getFormula();

			if (colFormula != null && colFormula.equals(formula)) {
				match = true;
			} else {
				++colIndex;
			}
		}

		return match? colIndex : -1;
	}

	public ResponseDescriptor2 getColumn(final int index) {
		if (index < 0 || index >= this.columns.size()) {
			throw new IllegalArgumentException(
				"Column index is out of bounds: " + index + " >= " + this.columns.size()
			);
		}

		return this.columns.get(index);
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this model.
	 */
	public List<ResponseDescriptor2> getColumns() {
		return this.columns;
	}

	public String getIdent()
	{
		return this.ident;
	}

	/**
	 * Headers of columns whose isMarked is true, in column order; same order and length as
	 * getVisibleColumnPositions.
	 */
	public String[] getVisibleColumnHeaders()
	{
		final List<String> headers = new ArrayList<>();

		for (final ResponseDescriptor2 column : this.columns) {
			if (column.isMarked()) {
				headers.add(column.getName());
			}
		}

		return headers.toArray(new String[headers.size()]);
	}

	public Integer[] getVisibleColumnPositions() {
		final List<Integer> columnIndices = new ArrayList<>();

		for (int index = 0; index < this.columns.size(); ++index) {
			if (this.columns.get(index).isMarked()) {
				columnIndices.add(index);
			}
		}

		return columnIndices.toArray(new Integer[columnIndices.size()]);
	}

	/**
	 * Yields pairs only when exactly one column is visible; otherwise the list is empty. Example:
	 * visible column 2, a column with formula "X" at index 0 and filterValue "A" gives (row name,
	 * cell 2) for each row whose cell 0 equals "A".
	 */
	public List<FormattedKeyValueInput> toPairs
		(final @Nullable String filterColumn, final @Nullable String filterValue)
	{
		final List<FormattedKeyValueInput> pairs = new ArrayList<>();
		final int filterColumnIndex = this.findColumnIndex(filterColumn);
		final Integer[] visibleColumnIndices = this.getVisibleColumnPositions();

		if (visibleColumnIndices.length == 1) {
			for (final ChoiceList row : this.rows) {
				// The filter is ignored when no column name is given or no column has that
				// formula, so every row is then included.
				if (filterColumn == null ||
					filterColumnIndex == -1 ||
					row.getValue(filterColumnIndex).equals(filterValue)) {
					pairs.add(
						new FormattedKeyValueInput(
							row.getName(), row.getValue(visibleColumnIndices[0])
						)
					);
				}
			}
		}

		return pairs;
	}

	/**
	 * Returns null when no row has the name.
	 */
	final ChoiceList findRow(final String name) {
		ChoiceList found = null;
		final Iterator<ChoiceList> iterator = this.rows.iterator();

		while (found == null && iterator.hasNext()) {
			final ChoiceList row = iterator.next();

			if (row.getName().equals(name)) {
				found = row;
			}
		}

		return found;
	}

	/**
	 * Returns the name of the first row holding the given value in any column, ignoring case.
	 */
	final String findRowName(final String value) {
		// A null value never matches through equalsIgnoreCase, so the method then returns null.
		for (final ChoiceList row : this.rows) {
			for (final String cell : row.getValues()) {
				if (cell.equalsIgnoreCase(value)) {
					return row.getName();
				}
			}
		}

		return null;
	}
}
