/*
 * A guard that allows a transition only while the delivery's operating mode is REPLAY. It needs no
 * configuration and reads the mode afresh on each check.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.delivery.Delivery;
import pearson.exam.ExamMode;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;

public class ReplayModeGuard
extends AbstractGuard {

    private final Delivery delivery;
    
    public ReplayModeGuard(final Delivery delivery) {
        Validator.requireNonNull("delivery", delivery);
        this.delivery = delivery;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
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
        // The constant is the receiver, so a null operating mode yields false rather than an
        // exception.
        return ExamMode.REPLAY.equals(delivery.getOperatingMode());
    }
}
