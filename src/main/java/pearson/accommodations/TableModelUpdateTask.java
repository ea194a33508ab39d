/*
 * Installs a prepared model on the owner's token table, then revalidates and repaints it so the
 * new rows and columns are laid out and drawn.
 */
package pearson.accommodations;

import javax.swing.table.TableModel;

final class TableModelUpdateTask implements Runnable {
	
	final TableModel model;
	
	final AccommodationsPanel owner;
	
	TableModelUpdateTask(AccommodationsPanel owner, TableModel model) {
		this.owner = owner;
		this.model = model;
	}
	
	@Override
	public final void run() {
        // Set new table model           
        owner.tokenTable.setModel(model);
        // Revalidate token table
        owner.tokenTable.revalidate();
        owner.tokenTable.repaint();		
	}
}
