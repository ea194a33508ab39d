/*
 * A guard that refuses a transition only when a current item exists and does not require a
 * response; every other case is allowed. Unlike the other item-based guards in this package, a
 * missing current item lets the transition through. It takes no configuration.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class ResponseRequiredGuard
extends AbstractGuard {
    
    private final Sequencer sequencer;
    
    public ResponseRequiredGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        final boolean allowed = transitionAllowed(event);
        builder.append(" [allowed: ").append(allowed).append("] ");
        // The label presents the verdict as "response required", so it also reads true when there
        // is no current item.
        builder.append(" (Current item response required:").append(allowed).append(')');

        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        // nothing to configure
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        final Item currentItem;
        
        if (null != (currentItem = sequencer.getCurrentItem())) {
            // Only an explicit "not required" blocks: no item gives true, a required item gives
            // true, and an optional item gives false.
            if (!currentItem.isResponseRequired()) {
                return false;
            }
        }
        
        return true;
    }
}
