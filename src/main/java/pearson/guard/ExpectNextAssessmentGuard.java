package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Delegates entirely to the sequencer; the event and any configuration are ignored.
 */
public class ExpectNextAssessmentGuard extends AbstractGuard {
    private final Sequencer sequencer;

	public ExpectNextAssessmentGuard(final Sequencer sequencer) {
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
    	// The answer can change between calls as the sequencer advances, so confess reports the
    	// value at that moment.
    	return this.sequencer.expectNextAssessment();
    }
}
