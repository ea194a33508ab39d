package pearson.guard;

import com.dorlera.util.Validator;

import pearson.timing.TimingProvider;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;

/**
 * True whenever the timing provider reports an expired node, whatever the item timeout setting.
 */
public final class ItemTimedOutGuard extends AbstractGuard {
    private final vue.exam.driver.control.sequencing.Sequencer sequencer;

	public ItemTimedOutGuard(final vue.exam.driver.control.sequencing.Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public final DebugTree confess(final StateEvent event) {
    	// Checked here so confess fails the same way as transitionAllowed on a null event.
    	Validator.requireNonNull("event", event);
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append(']');
        return new DebugTree(out.toString());
    }

    @Override
    public final void configure(final Object... args) {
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
    public final boolean transitionAllowed(final StateEvent event) {
    	Validator.requireNonNull("event", event);
    	TimingProvider timingProvider = this.sequencer.getTimingProvider();
    	if (timingProvider.getExpiredNode() != null) {
    		return true;
    	}
		return false;
    }
}
