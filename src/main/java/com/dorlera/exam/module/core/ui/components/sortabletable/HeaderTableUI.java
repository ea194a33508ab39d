/*
 * Paints the table header column by column and skips header cells hidden by a span, so a spanning
 * header cell is not painted over. Each shown cell is drawn with its column's own header renderer,
 * or the header's default renderer, inside the rectangle the header reports for that column. The
 * table's model has to be a SortableTableModel, because the spans are read from it.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Allows header cell paint.
 *
 */
public final class HeaderTableUI extends BasicTableHeaderUI {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paint( final Graphics g, final JComponent c ) {

        // This loop replaces the inherited painting rather than adding to it, so only the cells
        // drawn here appear.
        for(int i = 0; i < this.header.getColumnModel().getColumnCount(); i++) {

            // If spans are not visible, skip this column.
            TableSpan val;
            final SortableTableModel model =
                    (SortableTableModel)this.header.getTable().getModel();
            // -1 is used as the row index for header cells, matching the row passed to the
            // renderer below; a column with no span, or whose span is visible here, is painted.
            if ((val = TableSpan.getSpanForCell(model.getSpans(), -1, i)) != null &&
                !val.isVisible(-1, i)) {
                continue;
            }

            final Rectangle cellRect = header.getHeaderRect(i);
            final TableColumn aColumn = header.getColumnModel().getColumn(i);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();

            if(renderer == null){
                renderer = header.getDefaultRenderer();
            }

            final int[] columns =
                    header.getColumnModel().getSelectedColumns();
            // Focus is shown only on the first selected column, and only when the header itself
            // has focus and is not being printed.
            boolean hasFocus = (columns.length > 0) && (columns[0] == i);
            hasFocus = hasFocus && !this.header.isPaintingForPrint() &&
                       this.header.hasFocus();
            final Component component =
                    renderer.getTableCellRendererComponent(this.header.getTable(),
                                                           aColumn.getHeaderValue(),
                                                           false, hasFocus, -1, i);
            // The final true argument makes the renderer component validate before it is painted
            // into the cell rectangle.
            rendererPane.paintComponent(g, component, header, cellRect.x,
                                        cellRect.y, cellRect.width,
                                        cellRect.height, true);
        }
    }//paint
}//HeaderTableUI
