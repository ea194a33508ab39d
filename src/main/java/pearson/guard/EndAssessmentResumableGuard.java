/*
 * Passes the sequencer's isEndAssessmentResumable answer through as the transition decision and
 * takes no configuration. confess wraps the same value in a debug tree.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class EndAssessmentResumableGuard extends AbstractGuard {

	private final Sequencer sequencer;
    
	public EndAssessmentResumableGuard(final Sequencer sequencer) {
        // Required up front because every evaluation delegates to it.
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public DebugTree confess(final StateEvent event)
    {
        final StringBuilder out = new StringBuilder(this.getClass().getSimpleName());
        out.append(" [allowed: ")
                .append(transitionAllowed(event))
                .append(']');
        return new DebugTree(out.toString());
    }

    @Override
    public void configure(Object... params) {
    }

    @Override
    public boolean transitionAllowed(StateEvent event)
    {
    	// The event is ignored; the result depends only on the sequencer's state at the moment of
    	// the call.
    	return sequencer.isEndAssessmentResumable();
    }
}
