/*
 * Groups a header label, a HoverTable and that table's row sorter in one immutable holder, so the
 * package can pass and read all three together.
 */
package pearson.exam.ui;

import javax.swing.JLabel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import pearson.accommodations.HoverTable;

final class SorterBundle {

	SorterBundle(final JLabel header,
	        final HoverTable table,
	        final TableRowSorter<TableModel> sorter) {
		this.label = header;
		this.model = table;
		this.sorter = sorter;
	}

	final JLabel label;
	final HoverTable model;
	final TableRowSorter<TableModel> sorter;
}
