package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseOver listener to handle rollover/highlighting for the table header.
 *
 */
final class TableHeaderMouseListener extends MouseAdapter {

    final SortableTable table;

    /**
     * Constructs the mouse listener.
     *
     * @param table the table whose header is under observation.
     */
    TableHeaderMouseListener( final SortableTable table ) {

        super();
        this.table = table;
    }//TableHeaderMouseListener

    /**
     * {@inheritDoc}
     */
    @Override
    public final void mouseEntered( final MouseEvent e ) {

        final int col;
        // columnAtPoint returns -1 off any column, which is checked before the model is asked
        // about the column.
        if( (col = this.table.getTableHeader().columnAtPoint( e.getPoint() )) >= 0 &&
            this.table.tableModel.isColumnSortable( col ) ) {
            this.table.headerRenderer.setHighlighted( col, true );
            this.table.getTableHeader().repaint();
        }
    }//mouseEntered

    /**
     * {@inheritDoc}
     */
    @Override
    public final void mouseExited( final MouseEvent e ) {

        // Every column is cleared on exit, since the highlight set on entry is not tracked by
        // index.
        for( int i = 0; i < this.table.getColumnModel().getColumnCount(); ++i ) {
            this.table.headerRenderer.setHighlighted( i, false );
        }
        this.table.getTableHeader().repaint();
    }//mouseExited

}//TableHeaderMouseListener
