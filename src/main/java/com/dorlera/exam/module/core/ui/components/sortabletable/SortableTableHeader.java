/*
 * Swing table header that widens header cells for spans: the header-row cell where a span starts
 * gets one rectangle covering every column the span reaches, while other cells, including those
 * hidden under a span, keep the default rectangle.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.Rectangle;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public final class SortableTableHeader extends JTableHeader {

	public SortableTableHeader(TableColumnModel cm) {
		super(cm);
	}

	@Override
	public Rectangle getHeaderRect(int column) {
		SortableTableModel model = (SortableTableModel) table.getModel();
		TableSpan span = TableSpan.getSpanForCell(model.getSpans(),
				SortableTableModel.HEADER_ROW_NUMBER, column);
		if (span == null || !span.isVisible(SortableTableModel.HEADER_ROW_NUMBER, column)) {
			return super.getHeaderRect(column);
		}
		// the visible header cell of a span covers all columns of the span
		Rectangle firstRect, lastRect;
		// In right-to-left layout the span's last column lies leftmost, so its rectangle supplies
		// the origin.
		if (getComponentOrientation().isLeftToRight()) {
			firstRect = super.getHeaderRect(column);
			lastRect = super.getHeaderRect(span.getMaxCol());
		} else {
			firstRect = super.getHeaderRect(span.getMaxCol());
			lastRect = super.getHeaderRect(column);
		}

		// Width runs from the first rectangle's left edge to the last one's right edge; columns at
		// x=0 and x=100, each 50 wide, give 150.
		int width = (int) (lastRect.getX() - firstRect.getX() + lastRect.getWidth());
		int height = (int) (lastRect.getY() - firstRect.getY() + lastRect.getHeight());

		return new Rectangle((int) firstRect.getX(), (int) firstRect.getY(), width, height);
	}
}
