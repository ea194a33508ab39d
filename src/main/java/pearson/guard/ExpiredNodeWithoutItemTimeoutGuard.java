package pearson.guard;

import com.dorlera.util.Validator;

import pearson.timing.TimingProvider;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Allows a transition when some node has expired while timeout on item is disabled.
 */
public class ExpiredNodeWithoutItemTimeoutGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public ExpiredNodeWithoutItemTimeoutGuard(final Sequencer sequencer) {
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
    	// A null event is rejected even though the decision itself never reads the event.
    	if (event == null) {
    		throw new IllegalArgumentException("Null: event");
    	}
    	final TimingProvider timingProvider = this.sequencer.getTimingProvider();
    	final boolean timeoutOnItem = timingProvider.isTimeoutOnItemEnabled();
    	final RuntimeNode expiredNode = timingProvider.getExpiredNode();
    	// When item timeout is enabled, expiry is treated as an item timeout instead, so this
    	// guard stays false.
    	if (timeoutOnItem || expiredNode == null) {
    		return false;
    	}
		return true;
    }
}
