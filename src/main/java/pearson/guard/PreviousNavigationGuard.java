/*
 * A guard that allows a transition when the sequencer has a current item and that item reports
 * previous navigation as available; with no current item, the transition is refused. It takes no
 * configuration. confess evaluates the check once and prints the result twice, as the verdict and
 * as the availability.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class PreviousNavigationGuard
extends AbstractGuard {

    private final Sequencer sequencer;
    
    public PreviousNavigationGuard(final Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public DebugTree confess(final StateEvent event) {
        final boolean passed = transitionAllowed(event);
        
        final StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        
        builder.append(" [allowed: ").append(passed).append("] ");
        builder.append(" (Previous navigation avilable: ").append(passed).append(')');
        
        return new DebugTree(builder.toString());
    }

    @Override
    public void configure(final Object... params) {
        // nothing to configure
    }

    @Override
    public boolean transitionAllowed(final StateEvent event) {
        final Item currentItem;
        
        // A single getCurrentItem call supplies both the null test and the item whose flag is
        // read.
        if (null != (currentItem = sequencer.getCurrentItem())) {
            if (currentItem.isPreviousNavigationAvailable()) {
                return true;
            }
        }
        
        return false;
    }
}
