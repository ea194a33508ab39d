package pearson.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

/**
 * Copies the original state of the given event onto the event created by the
 * wrapped transformation.
 */
public final class OriginalStateTransformation implements EventTransformation
{
    private final EventTransformation eventTransformation;


    /**
     * Wraps another transformation and adds the original state to its result.
     */
    public OriginalStateTransformation(EventTransformation eventTransformation)
    {
        Validator.requireNonNull("eventTransformation", eventTransformation);
        this.eventTransformation = eventTransformation;

    }


    /**
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>event must not be null</li>
     * </ul>
     */
    public final StateEvent create(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        StateEvent next = null;

        // The wrapped result must not be null, or the next line fails.
        next = eventTransformation.create(event);
        // Sets the state on the returned object itself, so a shared fixed event is changed on each
        // call.
        next.setOriginalState(event.getOriginalState());

        return next;
    }
}
