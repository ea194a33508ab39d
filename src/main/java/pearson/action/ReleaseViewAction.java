/*
 * Action that releases the sequencer's current item: if the item's view is valid it is first
 * hidden on the Swing event thread, then the item is released; with no current item nothing
 * happens.
 */
package pearson.action;

import javax.swing.SwingUtilities;

import pearson.response.Item;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class ReleaseViewAction implements Action {
	
	private final Sequencer sequencer;

	public ReleaseViewAction(final Sequencer sequencer) {
		super();
		this.sequencer = sequencer;
	}

	@Override
	public void configure(final Object... params) {

	}

	@Override
	public long execute(final StateEvent event) {

		final Item item = sequencer.getCurrentItem();
		
		if (item != null) {
			if (item.isViewValid()) {
				try {
					// invokeAndWait blocks until the view is hidden, so release always runs
					// afterwards; its checked exceptions are rethrown unchecked.
					SwingUtilities.invokeAndWait(new HideViewTask(this, item));
				}
				catch (final Exception e) {
					throw new RuntimeException(e);
				}
			}
			item.release();
		}

		return 0L;
	}
}
