/*
 * Contract for mapping an incoming StateEvent to the event that takes its place.
 */
package pearson.breaks;

import vue.exam.core.state.StateEvent;

interface EventTransformation
{
    public StateEvent create(StateEvent event);
}
