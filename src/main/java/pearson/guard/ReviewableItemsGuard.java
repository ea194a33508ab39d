/*
 * A guard that allows a transition when a review is in progress and the sequencer's journal lists
 * at least one reviewable item for that review's descriptor. It takes no configuration. A missing
 * descriptor, a null item array and an empty array all refuse the transition.
 */
package pearson.guard;

import com.dorlera.util.Validator;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class ReviewableItemsGuard
extends AbstractGuard {

    private final Sequencer sequencer;
    
    public ReviewableItemsGuard(final Sequencer sequencer) {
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
        final ReviewDescriptor reviewDescriptor = sequencer.getReviewDescriptor();
        final SequenceItem[] reviewableItems;
        
        // Without a review descriptor, the journal is not consulted.
        if (null == reviewDescriptor) {
            return false;
        }
        else if (null != (reviewableItems = sequencer.getJournal().getReviewableItems(reviewDescriptor))) {
            if (reviewableItems.length > 0) {
                return true;
            }
        }
        
        return false;
    }
}
