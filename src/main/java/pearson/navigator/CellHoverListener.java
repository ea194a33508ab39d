package pearson.navigator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pearson.grid.CellPositionListener;

/**
 * Tells the cell renderers of a table which cell the mouse is over, so that they can mark it, and
 * repaints the table. Leaving the table reports row and column -1.
 */
public final class CellHoverListener extends MouseAdapter
{
	@Override
	public final void mouseMoved(MouseEvent e)
	{
		final JTable table = (JTable) e.getSource();
		// rowAtPoint and columnAtPoint give -1 outside the rows or columns, the same as leaving
		// the table.
		positionChanged(table, table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
	}

	@Override
	public final void mouseExited(MouseEvent e)
	{
		positionChanged((JTable) e.getSource(), -1, -1);
	}

	private static void positionChanged(JTable table, int row, int column)
	{
		// A column that uses the table's default renderer has a null cell renderer here, so it is
		// skipped.
		for (int i = 0; i < table.getColumnCount(); i++)
		{
			final TableCellRenderer renderer = table.getColumnModel().getColumn(i).getCellRenderer();
			if (renderer instanceof CellPositionListener)
			{
				((CellPositionListener) renderer).mouseCellPositonChanged(row, column);
			}
		}
		// The whole table is repainted, because both the old and the new hover cells change.
		table.repaint();
	}
}
