/*
 * Action that sets the initial window focus: execute queues a SetFocusTask, built from this
 * action, on the Swing event thread and returns 0 without waiting for focus to change.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.focus.FocusStrategy;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

public final class InitialFocusAction implements Action {
	
	final FocusStrategy initialFocus;
	
	/**
	 * 
	 * @param initialFocus The FocusStrategy that determines the window that
	 * 						should have initial focus
	 */
	public InitialFocusAction(final FocusStrategy initialFocus) {
		Validator.requireNonNull("initialFocus", initialFocus);
		
		this.initialFocus = initialFocus;
	}
	
	@Override
	public final void configure(final Object ... params) {
		//NO-OP
	}
	
	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		// invokeLater returns before the task runs, so focus is applied only after execute has
		// already returned.
		SwingUtilities.invokeLater(new SetFocusTask(this));
		return 0L;
	}
}
