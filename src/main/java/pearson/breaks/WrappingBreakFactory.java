package pearson.breaks;

import pearson.event2.TimeTriggeredBreakEvent;

import vue.exam.core.state.StateEvent;

/**
 * <code>WrappingBreakFactory</code> wraps a {@link StateEvent} in a
 * {@link TimeTriggeredBreakEvent}.
 */
final class WrappingBreakFactory
implements EventTransformation

{


    /*
     * (non-Javadoc)
     * @see pearson.breaks.EventTransformation#create(vue.exam.core.state.StateEvent)
     */
    @Override
    public final StateEvent create(final StateEvent event)
    {
        // No null check here; what a null event does is decided by the event's constructor.
        return new TimeTriggeredBreakEvent(event);
    }


}
