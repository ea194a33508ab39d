package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This mouse adapter is responsible for highlighting the column header when the mouse hovers over it. It intercepts mouse moves and determines the column index
 * that has been targeted. The header is refreshed to reflect highlighting for the altered column.
 */
final class ColumnHighlightMouseListener extends MouseAdapter
{
    final SortableTable table;

    ColumnHighlightMouseListener(final SortableTable table)
    {
        this.table = table;
    }

    @Override
    public void mouseMoved(final MouseEvent e)
    {
        // columnAtPoint does not depend on i, so every pass computes the same column.
        for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++)
        {
            final int columnIndex = this.table.getTableHeader().columnAtPoint(e.getPoint());
            // A negative index means the pointer is over no column; unsortable columns are never
            // highlighted.
            if (columnIndex >= 0 && this.table.tableModel.isColumnSortable(columnIndex))
            {
                this.table.headerRenderer.setHighlighted(columnIndex, true);
            }
        }

        this.table.getTableHeader().repaint();
    }
}
