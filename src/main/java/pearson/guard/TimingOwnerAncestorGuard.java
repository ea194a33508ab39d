package pearson.guard;

import com.dorlera.util.Validator;

import pearson.event2.TimeoutEvent;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Allows a timeout transition only when the node that timed out is the current timing owner or one
 * of its ancestors.
 */
public final class TimingOwnerAncestorGuard extends AbstractGuard {
    private final vue.exam.driver.control.sequencing.Sequencer sequencer;

	public TimingOwnerAncestorGuard(final vue.exam.driver.control.sequencing.Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public final DebugTree confess(final StateEvent event) {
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
    	if (event == null) {
    		throw new IllegalArgumentException("Null: event");
    	}
    	else if (!(event instanceof TimeoutEvent)) {
    		// This guard accepts TimeoutEvent only; any other event is a wiring error and is
    		// rejected rather than answered false.
    		throw new IllegalArgumentException(new StringBuilder().append("Unexpected Event: ").append(event).toString());
    	}
    	RuntimeNode eventOwner = ((TimeoutEvent)event).getNode();
    	RuntimeNode timingOwner = this.sequencer.getCurrentTimingOwner();
    	// For example, a timeout on a section that contains the item owning the timer is accepted,
    	// while a timeout on a sibling section is refused.
    	if (eventOwner.equals(timingOwner) || eventOwner.ancestorOf(timingOwner)) {
    		return true;
    	}
		return false;
    }
}
