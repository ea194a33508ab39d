package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.Color;

/**
 * Immutable description of one cell's content, colour and span sizes. Spans of 0 are used by
 * placeholder cells.
 */
public final class SortableTableModel$TableColumnData {

	private final Color backgroundColor;
	private final String content;
	private final int colspan;
	private final int rowspan;

	/**
	 * Takes rowspan before colspan, the reverse of the field order.
	 */
	public SortableTableModel$TableColumnData(Color backgroundColor, String content, int rowspan, int colspan) {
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
