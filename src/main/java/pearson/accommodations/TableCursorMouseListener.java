package pearson.accommodations;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Simple class for listening mouse events for {@link HoverTable}
 * 
 *
 */
final class TableCursorMouseListener extends MouseAdapter {

	@Override
	public final void mouseExited(final MouseEvent e) {
		// Get table object
		HoverTable table = (HoverTable)e.getSource();
		// Skips the reset and repaint when no cell is tracked, so leaving the table again costs
		// nothing.
		if (-1 != table.cursorRow || -1 != table.cursorColumn) {
			// Reset to no cell
			table.cursorColumn = -1;
			table.cursorRow = -1;
			// Set cursor back to normal
			table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			table.repaint();
		}
	}
	
	@Override
	public final void mouseMoved(final MouseEvent e) {
		// Get table object
		HoverTable table = (HoverTable)e.getSource();
		// Get current cursor location
		Point point = e.getPoint();
		// Get row and column at that point
		int row = table.rowAtPoint(point);
		// rowAtPoint and columnAtPoint return -1 outside any cell; that is the same "no cell"
		// value used on exit.
		int col = table.columnAtPoint(point); 
		// Check if anything has changed
		if (row != table.cursorRow || col != table.cursorColumn) {
			// Set the new values
			table.cursorColumn = col;
			table.cursorRow = row;
			// Change the cursor as needed
			table.setCursor(col == -1 ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
					: Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// Repaint only on change, because renderers read cursorRow and cursorColumn to draw
			// the hover state.
			table.repaint();
		}		
	}
}
