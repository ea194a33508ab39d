package pearson.accommodations;

import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Extended table class for detecting rollover positions
 * 
 *
 */
public class HoverTable extends JTable {

	/** Cursor Row and Column */
	int cursorRow = -1;
	/**
	 * -1 means the mouse is over no cell; this is the same value rowAtPoint returns outside the
	 * table.
	 */
	int cursorColumn = -1;
	
	/**
	 * Constructor
	 */
	public HoverTable(final TableModel model) {
		super(model);
		// The same listener instance is registered twice: once for exit events and once for motion
		// events.
		TableCursorMouseListener listener = new TableCursorMouseListener();
		// Add mouse listener to track cursor location
		this.addMouseListener(listener);
		this.addMouseMotionListener(listener);
	}

	/**
	 * Cursor column getter
	 */
	public int getCurrentCursorColumn() {
		return cursorColumn;
	}
	
	/**
	 * Cursor row getter
	 */
	public int getCurrentCursorRow() {
		return cursorRow;
	}
	
}
