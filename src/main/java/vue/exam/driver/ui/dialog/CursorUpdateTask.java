/*
 * Sets the drag handler's dialog cursor to the predefined cursor named by its mouse type; an
 * out-of-range type makes getPredefinedCursor throw IllegalArgumentException.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Cursor;

final class CursorUpdateTask implements Runnable {		
	final DragHandler target;
	
	CursorUpdateTask(DragHandler target) {
		this.target = target;
	}
	
	@Override
	public final void run() {
		target.dialog.setCursor(Cursor.getPredefinedCursor(target.mouseType.getCursor()));	
	}
}
