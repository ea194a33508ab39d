/*
 * Single-step navigator that emits one review action and then ends. The constructor picks a timed
 * or untimed begin-review action from the descriptor's duration. The first nextAction returns that
 * action and moves to END_SEQUENCE; the second returns END_SEQUENCE and sets the action to null,
 * after which lookAhead and nextAction throw. The review descriptor is readable only after the
 * begin action is consumed. It never offers a current item and leaves the item ordinal unchanged.
 */
package vue.exam.driver.control.providers;

import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/** This is in effect a terminal sequence object. It contains your review descriptor.
 */
public final class ReviewCursor implements SequencingNavigator {
    private final RuntimeNode owner;
    private final ReviewDescriptor reviewDescriptor;
    private ActionType action;

    public ReviewCursor (RuntimeNode owner, ReviewDescriptor reviewDescriptor) {
        this.owner = owner;
        this.reviewDescriptor = reviewDescriptor;
        // A duration of exactly zero means untimed; any other value gives a timed review.
        this.action = reviewDescriptor.getDuration() == 0L ? ActionType.BEGIN_UNTIMED_REVIEW : ActionType.
                BEGIN_TIMED_REVIEW;
    }

    @Override
    public final ItemDescriptor getCurrentItem() {
        throw new IllegalStateException("No current item");
    }

    @Override
    public final ReviewDescriptor getReviewDescriptor() {
        if (action != ActionType.END_SEQUENCE) {
            throw new IllegalStateException("No current review action");
        }
        return reviewDescriptor;
    }

    @Override
    public final ActionDescriptor lookAhead() {
        if (action == null) {
            throw new IllegalStateException("Cursor exhausted");
        }
        return new ActionDescriptor(owner, action);
    }

    @Override
    public final ActionDescriptor nextAction() {
        ActionDescriptor nextAction = lookAhead();
        action = action == ActionType.BEGIN_UNTIMED_REVIEW || action == ActionType.BEGIN_TIMED_REVIEW
                ? ActionType.END_SEQUENCE : null;
        return nextAction;
    }

    @Override
    public final ItemOrdinal updateItemOrdinal(ItemOrdinal itemOrdinal) {
        return itemOrdinal;
    }
}
