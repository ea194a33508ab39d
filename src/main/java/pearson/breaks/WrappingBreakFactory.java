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
        final StateEvent result;
        // No null check here; what a null event does is decided by the event's constructor.
        result = new TimeTriggeredBreakEvent(event);
        return result;
    }


}
