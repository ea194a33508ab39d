package pearson.guard;

import com.dorlera.util.Validator;

import pearson.response.Item;
import vue.exam.core.content.ReviewType;
import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Allows the transition in a comment review when the current item allows comments.
 */
public class CommentsAllowedGuard
extends AbstractGuard {

    private final Sequencer sequencer;
    
    public CommentsAllowedGuard(final Sequencer sequencer) {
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
        final Item currentItem;
        final ReviewDescriptor review = sequencer.getReviewDescriptor();
        
        // Outside a comment review, or with no current item, comments are refused.
        if (review != null && ReviewType.COMMENT.equals(review.getType())
            && null != (currentItem = sequencer.getCurrentItem())) {
            if (currentItem.isCommentsAllowed()) {
                return true;
            }
        }
        
        return false;
    }
}
