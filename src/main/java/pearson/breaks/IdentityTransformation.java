/*
 * Pass-through transformation that rejects null and then returns the received event itself,
 * unaltered.
 */
package pearson.breaks;

import com.dorlera.util.Validator;

import vue.exam.core.state.StateEvent;

public final class IdentityTransformation implements EventTransformation
{
    @Override
    public final StateEvent create(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        return event;
    }
}
