/*
 * Table whose preferred viewport height fits a set number of rows, five by default, scaled by a
 * zoom factor. The minimum size reuses that same size.
 */
package pearson.exam.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class ZoomableTable extends JTable {
	private int maxVisibleRows = 5;
	
	private double zoomFactor = 1;

	/**
	 * Instantiates a new zoomable table using the table model passed as the argument.
	 * 
	 * @param model
	 *            the table model.
	 */
	public ZoomableTable(final TableModel model) {
		super(model);
	}

	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredScrollableViewportSize();
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		final int scrollableViewportHeight;
		final Insets insets;
		insets = this.getInsets();
		final int tmpVal = insets.top + insets.bottom;
		final int width = this.getPreferredSize().width;
		// get the cell's rect
		final Rectangle cellRect = this.getCellRect(0, 0, true);
		// The height is the visible rows times the first cell's height (at least 16) plus the top
		// and bottom insets: 5 rows of 20-pixel cells with 2 pixels of insets gives 102, and a
		// zoom of 1.5 gives 153.
		if (cellRect != null) {
			// prevent super small row heights
			if (cellRect.getHeight() < 16) {
				scrollableViewportHeight = this.maxVisibleRows * 16 + tmpVal;
			}
			else {
				scrollableViewportHeight = this.maxVisibleRows * cellRect.height + tmpVal;
			}
		}
		else {
			scrollableViewportHeight = 1;
		}
		return new Dimension(width, (int) (scrollableViewportHeight * this.zoomFactor));
	}

	public void setVisibleRowCount(final int rowCount) {
		final int oldValue = this.maxVisibleRows;
		// A negative count is stored as zero, but the property change event reports the raw
		// requested value.
		this.maxVisibleRows = Math.max(0, rowCount);
		this.firePropertyChange("visibleRowCount", oldValue, rowCount);
	}
	
	public void setZoomFactor(double zoomFactor){
		this.zoomFactor = zoomFactor;
	}

}
