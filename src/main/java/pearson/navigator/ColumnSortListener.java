package pearson.navigator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import pearson.grid.CellPositionListener;
import pearson.grid.SortDirectionListener;

/**
 * Sorts all navigator tables by a header of the ColumnHeaderTable when it is clicked, or when
 * Space or Enter is pressed on it. Choosing the same header again reverses the direction.
 */
public final class ColumnSortListener extends MouseAdapter implements KeyListener
{
	private final List<NavigatorTableModel> models;

	private final JScrollPane scrollPane;

	/**
	 * -1 means no column is sorted yet, so the first column chosen sorts ascending.
	 */
	private int sortColumn = -1;

	private boolean ascending = true;

	public ColumnSortListener(List<NavigatorTableModel> models, JScrollPane scrollPane)
	{
		// The caller's list is kept, not copied, so models added to it later are sorted too.
		this.models = models;
		this.scrollPane = scrollPane;
	}

	@Override
	public final void mouseClicked(MouseEvent e)
	{
		final ColumnHeaderTable header = (ColumnHeaderTable) e.getSource();
		sort(header, header.columnAtPoint(e.getPoint()));
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
		if ((e.getKeyCode() == KeyEvent.VK_SPACE) || (e.getKeyCode() == KeyEvent.VK_ENTER))
		{
			final ColumnHeaderTable header = (ColumnHeaderTable) e.getSource();
			// The lead selection index is the header column that has focus. It is -1 when none
			// does, and sort ignores that.
			sort(header, header.getColumnModel().getSelectionModel().getLeadSelectionIndex());
		}
	}

	@Override
	public final void keyReleased(KeyEvent e)
	{
		// Unused.
	}

	@Override
	public final void keyTyped(KeyEvent e)
	{
		// Unused.
	}

	private void sort(ColumnHeaderTable header, int column)
	{
		// A click outside any column gives -1.
		if (column < 0)
		{
			return;
		}
		// Choosing the same column toggles the direction; another column restarts ascending. For
		// example, three clicks on column 2 give ascending, descending, ascending.
		this.ascending = (column == this.sortColumn) ? !this.ascending : true;
		this.sortColumn = column;

		for (NavigatorTableModel model : this.models)
		{
			// All models are sorted by the same column and direction so that the tables stay in
			// step.
			model.sortByColumn(header.getNavigatorColumn(column), this.ascending);
		}

		// The header renderer shows the arrow on the sort column.
		final TableCellRenderer renderer = header.getCellRenderer(0, column);
		if (renderer instanceof CellPositionListener)
		{
			((CellPositionListener) renderer).mouseCellPositonChanged(0, column);
		}
		if (renderer instanceof SortDirectionListener)
		{
			((SortDirectionListener) renderer).sortDirectionChanged(this.ascending);
		}
		header.repaint();
		// The sorted tables inside the scroll pane are redrawn.
		this.scrollPane.repaint();
	}
}
