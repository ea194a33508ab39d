/*
 * Allows a state-machine transition only when the sequencer has a review descriptor and that
 * descriptor reports the answer as final. configure takes no arguments, and confess renders the
 * same decision as a one-line debug tree.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class AnswerFinalGuard extends AbstractGuard
{
	private final Sequencer sequencer;

	public AnswerFinalGuard(final Sequencer sequencer)
    {
        // Every evaluation reads the review descriptor through the sequencer, so a missing
        // sequencer is rejected at construction rather than on first use.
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
    	// A null review descriptor short-circuits to false before isAnswerFinal is called.
    	if (this.sequencer.getReviewDescriptor() != null && 
    			sequencer.getReviewDescriptor().isAnswerFinal()) {
    		return true;
    	}
    	return false;
    }
}
