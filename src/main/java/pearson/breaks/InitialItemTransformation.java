package pearson.breaks;

import com.dorlera.util.Validator;

import pearson.event2.InitialItemNameProvider;
import pearson.event2.ReviewAllAndStopEvent;

import vue.exam.core.state.StateEvent;

/**
 * Turns a break event into a ReviewAllAndStopEvent for the event's initial item.
 */
final class InitialItemTransformation implements EventTransformation
{
    /**
     * Create an instance of the event associated with the Initial Item Break.
     * 
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>event must not be null</li>
     * <li>event must provide the initial item name</li>
     * </ul>
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>the return type must not be {@code null}</li>
     * <li>the returned event keeps the original state of the given event</li>
     * </ul>
     */
    @Override
    public final StateEvent create(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        ReviewAllAndStopEvent review = null;

        // Throws ClassCastException if the event does not provide an initial item name.
        review = new ReviewAllAndStopEvent(((InitialItemNameProvider)event).getInitialItemName());
        // Carries the original state over, so the new event acts as if raised from the same state.
        review.setOriginalState(event.getOriginalState());

        return review;
    }
}
