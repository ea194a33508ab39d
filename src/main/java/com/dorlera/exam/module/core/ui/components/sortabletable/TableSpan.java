package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.List;

/**
 * A wrapper for the HTML <code>colspan</code> / <code>rowspan</code> table
 * attributes. This java implementation contains a row, column, width (ie
 * colspan) and the height (ie rowspan) for which this spans.
 * 
 */
public final class TableSpan {

	int row;
	int column;
	int width;
	int height;

	public TableSpan(int row, int column, int width, int height) {
		// 1x1 spans are refused, so every stored span hides at least one cell. The setters skip
		// these checks.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("ColSpan and RowSpans must be 1 or greater.");
		}
		if (width == 1 && height == 1) {
			throw new IllegalArgumentException("Dont define un-needed spans.");
		}
		this.row = row;
		this.column = column;
		this.width = width;
		this.height = height;
	}

	/**
	 * Is the cell in the specified row and column within this span.
	 * 
	 * @param row the row index
	 * @param col the column index
	 * @return true if this span affects the row, col, else false.
	 */
	public boolean isCellInSpan(int row, int col) {
		return row >= this.row && row <= getMaxRow() && col >= this.column && col <= getMaxCol();
	}

	public int getMaxRow() {
		return row + height - 1;
	}

	public int getMaxCol() {
		return column + width - 1;
	}

	public boolean isVisible(int row, int col) {
		return row == this.row && col == this.column;
	}

	/**
	 * Return the span that affects the cell, else null if not contained within
	 * any span.
	 */
	public static TableSpan getSpanForCell(List<TableSpan> spans, int row, int column) {
		for (TableSpan span : spans) {
			if (span.isCellInSpan(row, column)) {
				return span;
			}
		}
		return null;
	}
	
	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "TableSpan{" + "row=" + row + ", column=" + column + ", width=" +
				width + ", height=" + height + '}';
	}
}
