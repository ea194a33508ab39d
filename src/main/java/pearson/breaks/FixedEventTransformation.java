/*
 * Substitutes one preset StateEvent for whatever event it receives. The constructor rejects null,
 * so create never returns null, and every call hands back that same instance.
 */
package pearson.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

/**
 * Always returns the event it was created with.
 */
public final class FixedEventTransformation implements EventTransformation
{
    private final StateEvent event;


    public FixedEventTransformation(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        this.event = event;
    }


    public final StateEvent create(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        return this.event;
    }
}
