package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * UI Logic for {@link SortableTable}.
 * 
 * <p>
 * Paints only the visible cell of each span; the editor component of the cell
 * being edited is placed over that cell instead of being rendered.
 * </p>
 * 
 */
public final class SortableTableUI extends BasicTableUI {

	/**
	 * @see javax.swing.plaf.basic.BasicTableUI#paint(java.awt.Graphics,
	 *      javax.swing.JComponent)
	 * 
	 */
	@Override
	public void paint(Graphics graphics, JComponent c) {
		SortableTableModel model = (SortableTableModel) table.getModel();
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				TableSpan span = TableSpan.getSpanForCell(model.getSpans(), r, col);
				if (span != null && !span.isVisible(r, col)) {
					continue;
				}
				// With a spanning header the cell rect depends on the table's own span handling.
				Rectangle cellRect = table.getCellRect(r, col, true);
				// The editing cell gets the live editor moved to its rectangle instead of a
				// renderer stamp.
				if (table.isEditing() && this.table.getEditingRow() == r
						&& this.table.getEditingColumn() == col) {
					Component component = this.table.getEditorComponent();
					component.setBounds(cellRect);
					component.validate();
				} else {
					TableCellRenderer renderer = this.table.getCellRenderer(r,
							col);
					Component component = this.table.prepareRenderer(renderer, r, col);
					rendererPane.paintComponent(graphics, component, this.table,
							cellRect.x, cellRect.y, cellRect.width,
							cellRect.height, true);
				}
			}
		}
	}
}
