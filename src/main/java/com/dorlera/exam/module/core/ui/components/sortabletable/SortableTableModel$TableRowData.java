package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * One row's cells in display order, which becomes the span-adjusted order after placeholder cells
 * are inserted.
 */
public final class SortableTableModel$TableRowData {

	private final Color backgroundColor;
	private final List<SortableTableModel$TableColumnData> columnData = new ArrayList<>();

	public SortableTableModel$TableRowData(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void addColumn(SortableTableModel$TableColumnData col) {
		this.columnData.add(col);
	}

	/**
	 * Shifts existing columns right; colNum may equal the current size to append.
	 */
	public void insertColumnAt(SortableTableModel$TableColumnData col, int colNum) {
		this.columnData.add(colNum, col);
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public int getColumnCount() {
		return columnData.size();
	}

	public List<SortableTableModel$TableColumnData> getColumnData() {
		return columnData;
	}
}
