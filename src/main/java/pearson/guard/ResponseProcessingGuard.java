/*
 * A guard that allows a transition when the sequencer has a current item whose response processing
 * is available; with no current item, it refuses. It takes no configuration, and confess reports
 * the verdict computed when it is called.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class ResponseProcessingGuard
extends AbstractGuard {
    
    private final Sequencer sequencer;
    
    public ResponseProcessingGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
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
        // This stays false unless both the null test and the item's flag pass.
        boolean allowed = false;
        final Item item;
        
        // A single getCurrentItem call supplies both the null test and the item that is queried.
        if (null != (item = sequencer.getCurrentItem())) {
            if (item.isResponseProcessingAvailable()) {
                allowed = true;
            }
        }
        
        return allowed;
    }
}
