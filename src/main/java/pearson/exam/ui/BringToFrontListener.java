/*
 * Brings a window to the front when a table cell is clicked; the table must be a HoverTable whose
 * cells hold ManagedWindow values.
 */
package pearson.exam.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pearson.accommodations.HoverTable;
import pearson.window.ManagedWindow;

final class BringToFrontListener extends MouseAdapter
{

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only single clicks act; double and triple clicks do nothing.
		if (e.getClickCount() == 1)
		{
			HoverTable table = (HoverTable) e.getComponent();
			int screenCursorRow = table.getCurrentCursorRow();
			ManagedWindow mw = (ManagedWindow) table.getValueAt(
					screenCursorRow, table.getCurrentCursorColumn());
			mw.toFront();
		}
	}

}
