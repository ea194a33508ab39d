/*
 * Decides whether navigation back to the owner of the sequencer's previous action may go ahead.
 * Staying within the same owner is always allowed and having no previous owner is refused. A
 * different previous owner is refused only when timeout on item is enabled and the exam state
 * reports that owner as expired.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.timing.TimingProvider;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Navigation back to the previous owner is refused when timeout on item is enabled and that owner has expired.
 */
public class PreviousOwnerTimeoutGuard extends AbstractGuard {
    private final Sequencer sequencer;
    /**
     * Source of the expiry status checked for the previous owner.
     */
    private final ExamState assessment;

    public PreviousOwnerTimeoutGuard(final Sequencer sequencer,
                             final ResourceContainer resourceContainer,
                             final ExamState assessment) {
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("assessment", assessment);
        this.sequencer = sequencer;
        this.assessment = assessment;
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
    	// The current item owner must be non-null; a missing previous action or previous owner is
    	// handled.
    	RuntimeNode currentItemOwner = sequencer.getCurrentItemOwner();
        // A null previous action maps to a null previous owner instead of raising.
        RuntimeNode previousOwner = sequencer.lookBehind() == null ? null : sequencer.lookBehind().getOwner();
        // Equality is tested from the current owner, so a null previous owner reaches the next
        // branch. When both owners are the same node the result is true regardless of expiry.
        if (currentItemOwner.equals(previousOwner)) {
        	return true;
        }
        else if (previousOwner == null) {
            return false;
        }

        // Both conditions must hold to refuse. For example, timeout on item enabled with an
        // unexpired previous owner gives true, and an expired owner with timeout on item disabled
        // also gives true.
        final TimingProvider timingProvider = sequencer.getTimingProvider();
        final boolean timeoutOnItem = timingProvider.isTimeoutOnItemEnabled();
        final boolean expired = assessment.hasExpired(previousOwner);

        if (timeoutOnItem && expired) {
            return false;
        }

        return true;
    }
}
