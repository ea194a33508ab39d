/*
 * Allows a transition only when the sequencer has a current item that has not yet been presented.
 * No configuration is used, and confess reports the same decision.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class ItemNotPresentedGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public ItemNotPresentedGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(final StateEvent event) {
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append(']');
        return new DebugTree(out.toString());
    }

    @Override
    public void configure(final Object... args) {
        // do nothing
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	Item currentItem = this.sequencer.getCurrentItem();
        // A missing item and an already presented item both yield false, so true means an existing
        // item that awaits presentation.
        if (currentItem == null || currentItem.isPresented()) {
        	return false;
        }
		return true;
    }
}
