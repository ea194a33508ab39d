/*
 * Swing action that, when fired, asks the window registry it was given to clear its filter.
 */
package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pearson.window.WindowRegistry;

final class ClearFilterAction extends AbstractAction {
	
	private WindowRegistry filterModel;


	ClearFilterAction(final WindowRegistry filterModel) {
		super();
		this.filterModel = filterModel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.filterModel.clearFilter();
	}

}
