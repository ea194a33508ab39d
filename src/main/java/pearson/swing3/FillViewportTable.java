package pearson.swing3;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * <p>Provides a table whose view is at least the height of the
 * containing viewport. If the table is shorter than its viewport,
 * its view fills all the way to the bottom; otherwise vertical
 * scrolling is used.</p>
 */
final class FillViewportTable extends JTable {

	/**
	 * <p>Construct a table that will automatically adjust to available space.</p>
	 *
	 * @param model The table model.
	 */
	FillViewportTable(final TableModel model) {
		super(model);
	}

	/**
	 * <p>Return true if the viewport should always force the height
	 * of the table. Overridden to keep the table height at least the
	 * height of its viewport.</p>
	 *
	 * @return {@inheritDoc}
	 */
	@Override
	public final boolean getScrollableTracksViewportHeight()
	{
		boolean scrollableTracksViewportHeight = false;

		int preferredHeight;
		// When the table is shorter than its parent viewport, tracking the viewport height
		// stretches it to fill the empty space below the rows; a taller table scrolls instead.
		if ((preferredHeight = (int)getPreferredSize().getHeight()) < getParent().getHeight()) {
			scrollableTracksViewportHeight = true;
		}

		return scrollableTracksViewportHeight;
	}
}
