/*
 * Runnable that recomputes the given table's row heights, then repaints it so they show.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

final class RowHeightUpdater implements Runnable {

	final SortableTable table;

	RowHeightUpdater(SortableTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		table.configureRowHeights();
		table.repaint();
	}
}
