/*
 * JTable for the property panel that wraps each cell's renderer in a ValidatingCellRenderer and
 * attaches an EditKeyListener to the editor of column 2.
 */
package pearson.profile2;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

final class ProfileTable extends JTable {

	final PropertyTablePanel owner;
	
	ProfileTable(PropertyTablePanel owner, TableModel dm) {
		super(dm);
		this.owner = owner;
	}

	/**
	 * A new wrapper is built on each call around the renderer JTable would otherwise use.
	 */
	public final TableCellRenderer getCellRenderer(int row, int column) {
		return new ValidatingCellRenderer(owner,
				super.getCellRenderer(row, column));
	}

	public final Component getEditorComponent() {
		Component c = super.getEditorComponent();
		int col = getEditingColumn();
		if (col == 2) {
			// add the edit key listener only if the editor has no key listener yet
			boolean b = false;
			// The loop stops at the first listener found, so any existing key listener, of
			// whatever kind, prevents adding another.
			KeyListener[] kls = c.getKeyListeners();
			for (int i = 0, c1 = kls.length; i < c1; i++) {
				KeyListener kl = kls[i];
				b = true;
				break;
			}
			if (!b)
				c.addKeyListener(new EditKeyListener(owner));
		}
		return c;
	}
}
