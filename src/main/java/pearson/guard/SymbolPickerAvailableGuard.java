package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Allows the transition only when there is a current item and that item permits the symbol picker.
 */
public class SymbolPickerAvailableGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public SymbolPickerAvailableGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public void configure(final Object... args) {
        // do nothing
    }

    /**
     * Decides if the event is allowed to proceed.  This method implements the guard expression, and must be
     * overridden in subclasses.
     *
     * @param event the incoming event from a State
     * @return true if the proposed Transition from the current State to the new State, dependent upon the arguments
     * passed in the <code>configure</code> method, is allowed.
     */
    @Override
    public boolean transitionAllowed(final StateEvent event) {
    	Item currentItem = this.sequencer.getCurrentItem();
        // With no current item, the picker is treated as unavailable.
        if (currentItem == null || !currentItem.isSymbolPickerAllowed()) {
        	return false;
        }
		return true;
    }

    @Override
    public DebugTree confess(final StateEvent event) {
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append(']');
        return new DebugTree(out.toString());
    }

}
