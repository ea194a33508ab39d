/*
 * Reacts to row sorter events on a SortableTable. Every event clears the current selection. A
 * completed sort also recomputes row heights, revalidates the table and logs the primary sort
 * column and order.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.util.Locale;

import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

final class SortChangeListener implements RowSorterListener
{
    final SortableTable table;

    SortChangeListener(final SortableTable table)
    {
        this.table = table;
    }

    @Override
    public void sorterChanged(final RowSorterEvent evt)
    {
        // Remove any existing cell selection
        this.table.removeExistingSelection();

        if (RowSorterEvent.Type.SORTED.equals(evt.getType()))
        {
            // After sorting, the row heights may need to be reset
            this.table.configureRowHeights();
            this.table.validate();

            // Only the first, primary sort key is reported. The column is shown one-based, so
            // model column 0 logs as column 1, and the order is lower-cased with a fixed locale.
            final RowSorter.SortKey sortKey = (RowSorter.SortKey) evt.getSource().getSortKeys().get(0);
            this.table.loggingService.info("Table sorted by column " + (sortKey.getColumn() + 1) + " in " + sortKey.getSortOrder().toString().toLowerCase(Locale.US) + " order");
        }
    }
}
