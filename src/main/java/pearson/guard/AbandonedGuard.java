/*
 * A guard that allows a transition once the sequencer reports at least one abandonment. It takes
 * no configuration, and confess reports the verdict at the time of the call.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class AbandonedGuard
extends AbstractGuard {

    private final Sequencer delivery;
    
    public AbandonedGuard(final Sequencer delivery) {
        Validator.requireNonNull("delivery", delivery);
        this.delivery = delivery;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        // confess re-runs the check, so its text reflects the sequencer's count at this moment.
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append(" [allowed: ").append(transitionAllowed(event)).append(']');

        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        // nothing to configure
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        // Any positive count allows the transition, while zero or a negative count refuses it.
        if (delivery.getAbandoned() > 0) {
            return true;
        }
        
        return false;
    }
}
