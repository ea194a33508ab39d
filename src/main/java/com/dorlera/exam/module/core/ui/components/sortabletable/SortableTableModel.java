package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.HorizontalAlignment;
import com.dorlera.exam.module.core.content.VerticalAlignment;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.EditableCellCriteria;
import com.dorlera.exam.module.core.ui.components.sortabletable.util.InvariableEditableCellCriteria;
import com.dorlera.util.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * An extension of {@link javax.swing.table.AbstractTableModel} for rendering of
 * tables with varying cell widths, data, and table alignment.
 * @see SortableTable
 * @see VerticalAlignment
 * @see HorizontalAlignment
 */
public final class SortableTableModel extends AbstractTableModel {

	public static final HorizontalAlignment DEFAULT_HORIZONTAL_ALIGNMENT = HorizontalAlignment.LEFT;
	public static final int DEFAULT_CELL_PADDING = 1;
	public static final int DEFAULT_CELL_SPACING = 0;
	public static final VerticalAlignment DEFAULT_VERTICAL_ALIGNMENT = VerticalAlignment.MIDDLE;
	/**
	 * EVEN and ODD are negative so they cannot collide with real row indexes used as keys in
	 * rowColors.
	 */
	public static final int EVEN = -2;
	/**
	 * ODD shares the value -1 with HEADER_ROW_NUMBER, but they are used in separate maps and
	 * lists.
	 */
	public static final int HEADER_ROW_NUMBER = -1;
	public static final int ODD = -1;
	public static final TableFrameType DEFAULT_FRAME_TYPE = TableFrameType.BOX;
	private static final long serialVersionUID = 1L;
	private static final Category log = Logger.getLogger(SortableTableModel.class);
	private Color backgroundColor;
	private int borderWidth = 1;
	private int cellPadding = DEFAULT_CELL_PADDING;
	private int cellSpacing = DEFAULT_CELL_SPACING;
	private List<ColumnGroup> columnGroups = new ArrayList<>();
	private final EditableCellCriteria cellCriteria;
	private final List<TableRowData> headerRowData = new ArrayList<>();
	private Color rolloverColor;
	private Map<Integer, Color> rowColors = new HashMap<>();
	private final List<TableRowData> rowData = new ArrayList<>();
	private TableRuleType ruleType;
	private TableFrameType tableFrameType = DEFAULT_FRAME_TYPE;
	private Integer tableHeight;
	private Integer tableWidth;
	private String version;
	private List<TableSpan> spans = new ArrayList<>();

	public SortableTableModel() {
		this(new InvariableEditableCellCriteria(false));
	}

	/**
	 * Instantiates a new <code>SortableTableModel</code> with the specified
	 * <code>EditableCellCriteria</code>.
	 * 
	 * @param cellCriteria the <code>EditableCellCriteria</code> used to
	 *            determine editablity of cells.
	 * @see SortableTable
	 */
	public SortableTableModel(EditableCellCriteria cellCriteria) {
		this.cellCriteria = cellCriteria;
	}

	public void addColumnGroup(ColumnGroup columnGroup) {
		this.columnGroups.add(columnGroup);
	}

	public void addHeaderRowData(TableRowData headerRowData) {
		this.headerRowData.add(headerRowData);
	}

	public void addRowColor(int key, Color rowColor) {
		this.rowColors.put(key, rowColor);
	}

	public void addRowData(TableRowData rowData) {
		this.rowData.add(rowData);
	}

	/**
	 * Creates a span for every row and header cell whose colspan or rowspan is
	 * not 1.
	 */
	public List<TableSpan> populateSpansFromColumnData() {
		int row = 0;
		int col = 0;
		for (TableRowData tableRowData : getRowData()) {
			for (TableColumnData tableColumnData : tableRowData.getColumnData()) {
				if (tableColumnData.getColspan() != 1 || tableColumnData.getRowspan() != 1) {
					int index = getColumnIndexWithSpansAccountedFor(row, col);
					spans.add(new TableSpan(row, index, tableColumnData.getColspan(), tableColumnData.getRowspan()));
				}
				col++;
			}
			col = 0;
			row++;
		}
		// All header rows are treated as row -1 and the column counter is not reset between them,
		// so only a single header row lays out correctly.
		row = HEADER_ROW_NUMBER;
		col = 0;
		for (TableRowData tableRowData : getHeaderRowData()) {
			for (TableColumnData tableColumnData : tableRowData.getColumnData()) {
				if (tableColumnData.getColspan() != 1 || tableColumnData.getRowspan() != 1) {
					int index = getColumnIndexWithSpansAccountedFor(row, col);
					spans.add(new TableSpan(row, index, tableColumnData.getColspan(), tableColumnData.getRowspan()));
				}
				col++;
			}
		}
		if (log.isDebugEnabled()) {
			for (TableSpan span : spans) {
				log.debug(span.toString());
			}
		}
		return spans;

	}

	/**
	 * Inserts a blank cell into the row data for every hidden cell of every span, so each row's
	 * column list matches the grid. Hidden header cells go into the first header row.
	 */
	public void createEmptyDataForSpans() {
		// Keep track of 'pseudo' columns for subspans on the same row/col
		// must be in row, col order.
		List<Pair<Integer, Integer>> emptySpans = new ArrayList<>();
		for (TableSpan span : spans) {
			for (int x = 0; x < span.getHeight(); x++) {
				for (int y = 0; y < span.getWidth(); y++) {
					if (!span.isVisible(span.getRow() + x, span.getColumn() + y)) {
						emptySpans.add(new Pair<>(span.getRow() + x, span.getColumn() + y));
					}
				}
			}
		}
		// Sorted by position so that each insert lands at its final index; inserting out of order
		// would shift cells already placed.
		Collections.sort(emptySpans, new PairRightComparator(this));
		if (log.isDebugEnabled()) {
			for (Pair<Integer, Integer> pair : emptySpans) {
				log.debug("Inserting empty placeholder cell at: " + pair.getLeft() + " " +
						pair.getRight());
			}
		}
		for (Pair<Integer, Integer> pair : emptySpans) {
			int row = pair.getLeft();
			int col = pair.getRight();
			TableRowData tableRowData;
			if (row == HEADER_ROW_NUMBER) {
				tableRowData = getHeaderRowData().get(0);
			} else {
				tableRowData = getRowData().get(row);
			}
			// The placeholder has rowspan and colspan 0; it is never turned into a span because
			// spans come from the data before this runs.
			tableRowData.insertColumnAt(new TableColumnData(Color.PINK, "", 0, 0), col);
		}
	}

	/**
	 * Given an arbitray row col, walk the spans to determine which column shift
	 * happens of else return the same column
	 * 
	 * @param row original pre spanned row
	 * @param col original col
	 */
	public int getColumnIndexWithSpansAccountedFor(int row, int col) {
		int currentCol = col;
		for (int x = 0; x <= currentCol; x++) {
			TableSpan span = TableSpan.getSpanForCell(getSpans(), row, x);
			if (span == null) {
				continue;
			}
			if (!span.isVisible(row, x)) {
				log.debug("Increasing col index due to span: " +
						span.toString());
				currentCol++;
			}
		}
		log.debug("getColumnIndexWithSpansAccountedFor row:" + row + " col:" + col + " is now col:" + currentCol);
		return currentCol;
	}

	/**
	 * Gets the default background color for the table.
	 * 
	 * @return the default background color for the table.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Calculates the background color of a given <code>Component</code>
	 * specified by the row and column index.
	 * <p>
	 * Override order:
	 * <ol>
	 * <li>{@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel.TableColumnData#getBackgroundColor()}
	 * .
	 * <li>{@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel.TableRowData#getBackgroundColor()}
	 * .
	 * <li>nth child color
	 * ({@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel#rowColors}
	 * ).
	 * </ol>
	 * 
	 * @param header if the cell is in the header.
	 * @param row the row index of the cell who's color is being calculated.
	 * @param rowAdjustedForSpan the index of the row data holding the cell.
	 * @param col the column index of the cell who's color is being calculated.
	 * @return the background color of the specified cell.
	 */
	public Color getBackgroundColor(boolean header, int row, int rowAdjustedForSpan, int col) {
		TableRowData tableRowData;
		if (header) {
			tableRowData = getHeaderRowData().get(0);
		} else {
			tableRowData = getRowData().get(rowAdjustedForSpan);
		}
		TableColumnData columnData = tableRowData.getColumnData().get(col);

		// column wise specified color
		if (columnData.getBackgroundColor() != null) {
			return columnData.getBackgroundColor();
		}

		// row wise specified color
		if (tableRowData.getBackgroundColor() != null) {
			return tableRowData.getBackgroundColor();
		}

		Color nthChildColor = getNthChildBackgroundColor(row);

		// nth child color
		if (!header && nthChildColor != null) {
			return nthChildColor;
		}

		// table default color
		return getBackgroundColor();
	}

	/**
	 * Gets the table border width.
	 * 
	 * @return the table border width.
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Gets the table cell padding.
	 * 
	 * @return the table cell padding.
	 */
	public int getCellPadding() {
		return cellPadding;
	}

	/**
	 * Gets the table cell spacing. Returns 0 if the
	 * {@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel#ruleType}
	 * is not null, otherwise it returns #cellSpacing
	 * 
	 * @return 0 if ruleype !=null or cellSpacing.
	 */
	public int getCellSpacing() {
		// Any rule type forces zero spacing, so rules are drawn between adjacent cells.
		return ruleType == null ? cellSpacing : 0;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// The first header row sets the column count; the first data row is used only when there
		// is no header. Rows of other lengths are not checked.
		int colCount = 0;
		if (!getHeaderRowData().isEmpty()) {
			colCount = getHeaderRowData().get(0).getColumnCount();
		} else if (getRowCount() != 0) {
			colCount = getRowData().get(0).getColumnCount();
		}
		return colCount;
	}

	/**
	 * Gets the <code>ColumnGroup</code> for a specified index.
	 * 
	 * @param columnIndex index of the target <code>ColumnGroup</code>.
	 * @return the <code>ColumnGroup</code> for index columnIndex.
	 * @see ColumnGroup
	 */
	public ColumnGroup getColumnGroup(int columnIndex) {
		// Columns past the configured groups have no group, and callers fall back to defaults.
		if (columnIndex > columnGroups.size() - 1) {
			return null;
		}
		return columnGroups.get(columnIndex);
	}

	/**
	 * Gets the list <code>ColumnGroup</code> s for the model.
	 * 
	 * @return the column groups.
	 * @see ColumnGroup
	 */
	public List<ColumnGroup> getColumnGroups() {
		return columnGroups;
	}

	/**
	 * Gets the table header row data.
	 * 
	 * @return the table header row data.
	 */
	public List<TableRowData> getHeaderRowData() {
		return headerRowData;
	}

	/**
	 * Returns the background color of a given n-th child (row). If a color is
	 * not specified for a particular row, a color is looked up for
	 * {@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel#ODD}
	 * or {@link com.dorlera.exam.module.core.ui.components.sortabletable.SortableTableModel#EVEN}
	 * row, based off of the rowIndex passed in. If that is not specified, then
	 * get the background color for the table.
	 * 
	 * @param rowIndex the index of the row whose color is being checked.
	 * @return the background color for the nth row. (Nth means rowIndex plus 1,
	 *         since arrays are 0 indexed).
	 */
	public Color getNthChildBackgroundColor(int rowIndex) {
		// Row-specific colours win over ODD/EVEN; type is 1-based, so index 0 is an odd row.
		// Example: index 3 gives type 4, which is EVEN.
		int type = rowIndex + 1;
		Color rowColor = this.backgroundColor;
		if ((rowColor = rowColors.get(rowIndex)) == null) {
			if ((rowColor = type % 2 == 0 ? rowColors.get(EVEN) : rowColors.get(ODD)) == null) {
				rowColor = getBackgroundColor();
			}
		}
		return rowColor;
	}

	/**
	 * Gets the next selectable table cell index (in row, col order), or 0, 0
	 * if there is none.
	 * 
	 * @param row the current index row.
	 * @param col the current index col.
	 */
	public Pair<Integer, Integer> getNextSelectableCell(int row, int col) {
		int newRow = row;
		int newCol = col + 1;
		if (newCol == getColumnCount()) {
			newCol = 0;
			newRow++;
		}
		for (int x = newRow; x < getRowCount(); x++) {
			for (int y = newCol; y < getColumnCount(); y++) {
				TableSpan span = TableSpan.getSpanForCell(getSpans(), x, y);
				if (span == null || span.isVisible(x, y)) {
					return new Pair<>(x, y);
				}
			}
			newCol = 0;
		}
		return new Pair<>(0, 0);
	}

	/**
	 * Gets the previous selectable table cell index (in row, col order), or
	 * the last cell if there is none.
	 * 
	 * @param row the current index row.
	 * @param col the current index col.
	 */
	public Pair<Integer, Integer> getPreviousSelectableCell(int row, int col) {
		int newRow = row;
		int newCol = col - 1;
		if (newCol == -1) {
			newCol = getColumnCount() - 1;
			newRow--;
		}
		for (int x = newRow; x >= 0; x--) {
			for (int y = newCol; y >= 0; y--) {
				TableSpan span = TableSpan.getSpanForCell(getSpans(), x, y);
				if (span == null || span.isVisible(x, y)) {
					return new Pair<>(x, y);
				}
			}
			newCol = getColumnCount() - 1;
		}
		return new Pair<>(getRowCount() - 1, getColumnCount() - 1);
	}

	/**
	 * Gets the {@link Color} of the background hover color.
	 * <p>
	 * <em>Note: </em>May be <code>null</code>.
	 * </p>
	 * 
	 * @return the hover color, or <code>null</code> if not set.
	 */
	public Color getRolloverColor() {
		return rolloverColor;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		int rows;
		if (getRowData().isEmpty()) {
			rows = 0;
		} else {
			rows = getRowData().size();
		}
		return rows;
	}

	public List<TableRowData> getRowData() {
		return rowData;
	}

	/**
	 * Gets the table rule type.
	 * 
	 * @return the table rule type.
	 */
	public TableRuleType getRuleType() {
		return ruleType;
	}

	public List<TableSpan> getSpans() {
		return spans;
	}

	/**
	 * Gets the table frame type.
	 * 
	 * @return the table frame type.
	 */
	public TableFrameType getTableFrameType() {
		return this.tableFrameType;
	}

	/**
	 * Height of the associated table.
	 * 
	 * @return the table height; <code>null</code> if not specified.
	 */
	public Integer getTableHeight() {
		return tableHeight;
	}

	/**
	 * Width of the associated table; <code>null</code> if not specified.
	 * 
	 * @return the table width; <code>null</code> if not specified.
	 */
	public Integer getTableWidth() {
		return tableWidth;
	}

	/**
	 * Gets the total column widths, if a fixed width table. If the table is not
	 * a fixed width table, it will return null.
	 * 
	 * @return totalColumnWidth if fixed width table, <code>null</code>
	 *         otherwise.
	 */
	public Integer getTotalColumnWidths() {
		// A fixed width from the column groups takes precedence over tableWidth.
		Integer totalColumnWidth = null;
		if (isFixedWidth()) {
			if (allColumnGroupsHaveWidth()) {
				totalColumnWidth = 0;
				// This check always holds here, because allColumnGroupsHaveWidth requires the same
				// size.
				if (columnGroups.size() == getColumnCount()) {
					for (ColumnGroup cg : getColumnGroups()) {
						totalColumnWidth += Integer.valueOf(cg.getWidth());
					}
				}
			} else {
				totalColumnWidth = tableWidth;
			}
		}
		return totalColumnWidth;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Returns the column data object itself; its toString supplies the displayed text.
		return getRowData().get(row).getColumnData().get(col);
	}

	/**
	 * Gets the associated table version.
	 * 
	 * @return the associated table version; null if not defined.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Determines the vertical alignment for a specified column.
	 * 
	 * @param col the column to determine the alignment.
	 * @return the column's content alignment.
	 */
	public VerticalAlignment getVerticalAlignment(int col) {
		ColumnGroup columnGroup = getColumnGroup(col);
		VerticalAlignment verticalAlignment = columnGroup == null ? DEFAULT_VERTICAL_ALIGNMENT
				: columnGroup.getVerticalAlignment();
		return verticalAlignment == null ? DEFAULT_VERTICAL_ALIGNMENT : verticalAlignment;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return cellCriteria.isCellEditable(this, row, col);
	}

	/**
	 * Determines if the specified column is a fixed width column.
	 * 
	 * @param col the column index to check.
	 * @return true if the column is fixed width, otherwise false.
	 */
	public boolean isColumnFixedWidth(int col) {
		boolean fixedWidth = true;
		ColumnGroup columnGroup = getColumnGroup(col);
		if (columnGroup == null || columnGroup.getWidth() == null) {
			fixedWidth = false;
		}
		return fixedWidth;
	}

	/**
	 * Checks if all column groups have a defined width.
	 * 
	 * @return true if all ColumnGroups have a fixed width, otherwise false.
	 * @see ColumnGroup
	 */
	private boolean allColumnGroupsHaveWidth() {
		if (columnGroups.size() == getColumnCount()) {
			for (ColumnGroup cg : getColumnGroups()) {
				if (cg.getWidth() == null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks whether a column is sortable or not.
	 * 
	 * @param col the column to check.
	 * @return true if the column is sortable, false otherwise.
	 */
	public boolean isColumnSortable(int col) {
		boolean sortable = true;
		ColumnGroup columnGroup = getColumnGroup(col);
		if (columnGroup == null || columnGroup.getSortType() == null) {
			sortable = false;
		}
		return sortable;
	}

	/**
	 * Determines if the associated table has a fixed width.
	 * 
	 * @return true if all column groups have fixed width or if
	 *         {@link #tableWidth} is defined, otherwise false.
	 */
	public boolean isFixedWidth() {
		// Fixed when tableWidth is set or every column has a group width.
		return !(tableWidth == null && !allColumnGroupsHaveWidth());
	}

	/**
	 * Sets the table background color.
	 * 
	 * @param backgroundColor the table background color.
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Sets table border width.
	 * 
	 * @param borderWidth the table border width.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Sets the cell padding.
	 * 
	 * @param cellPadding the cell padding.
	 */
	public void setCellPadding(Integer cellPadding) {
		this.cellPadding = cellPadding;
	}

	/**
	 * Sets the cell spacing.
	 * 
	 * @param cellSpacing cell spacing.
	 */
	public void setCellSpacing(Integer cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	/**
	 * Sets the rollover color.
	 * 
	 * @param rolloverColor the color displayed on hover.
	 */
	public void setRolloverColor(Color rolloverColor) {
		this.rolloverColor = rolloverColor;
	}

	public void setRuleType(TableRuleType ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * Sets the table frame type.
	 * 
	 * @param tableFrameType the table frame type.
	 */
	public void setTableFrameType(TableFrameType tableFrameType) {
		this.tableFrameType = tableFrameType;
	}

	/**
	 * Sets the height of the associated table.
	 * 
	 * @param tableHeight the table height.
	 */
	public void setTableHeight(Integer tableHeight) {
		this.tableHeight = tableHeight;
	}

	/**
	 * Sets the width of the associated table.
	 * 
	 * @param tableWidth the table width.
	 */
	public void setTableWidth(Integer tableWidth) {
		this.tableWidth = tableWidth;
	}

	/**
	 * Sets the version.
	 * 
	 * @param version the associated table version.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

    /**
     * Immutable description of one cell's content, colour and span sizes. Spans of 0 are used by
     * placeholder cells.
     */
    public static final class TableColumnData {

    	private final Color backgroundColor;
    	private final String content;
    	private final int colspan;
    	private final int rowspan;

    	/**
    	 * Takes rowspan before colspan, the reverse of the field order.
    	 */
    	public TableColumnData(Color backgroundColor, String content, int rowspan, int colspan) {
    		this.backgroundColor = backgroundColor;
    		this.content = content;
    		this.rowspan = rowspan;
    		this.colspan = colspan;
    	}

    	public Color getBackgroundColor() {
    		return backgroundColor;
    	}

    	public String getContent() {
    		return content;
    	}

    	public int getColspan() {
    		return colspan;
    	}

    	public int getRowspan() {
    		return rowspan;
    	}

    	/**
    	 * @return the content string, or an empty string if content is null.
    	 */
    	@Override
    	public String toString() {
    		return content == null ? "" : content;
    	}
    }

    /**
     * One row's cells in display order, which becomes the span-adjusted order after placeholder cells
     * are inserted.
     */
    public static final class TableRowData {

    	private final Color backgroundColor;
    	private final List<TableColumnData> columnData = new ArrayList<>();

    	public TableRowData(Color backgroundColor) {
    		this.backgroundColor = backgroundColor;
    	}

    	public void addColumn(TableColumnData col) {
    		this.columnData.add(col);
    	}

    	/**
    	 * Shifts existing columns right; colNum may equal the current size to append.
    	 */
    	public void insertColumnAt(TableColumnData col, int colNum) {
    		this.columnData.add(colNum, col);
    	}

    	public Color getBackgroundColor() {
    		return backgroundColor;
    	}

    	public int getColumnCount() {
    		return columnData.size();
    	}

    	public List<TableColumnData> getColumnData() {
    		return columnData;
    	}
    }
}
