package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;

import pearson.event2.EntryIndexEvent;
import pearson.event2.JumpAndStopEvent;

import vue.exam.core.state.StateEvent;

/**
 * <code>EntryIndexBreakFactory</code> converts an {@link EntryIndexEvent} to
 * a {@link JumpAndStopEvent} for the same entry index, keeping the original
 * state of the converted event.
 */
final class EntryIndexBreakFactory
implements EventTransformation

{


    /**
     * Creates a new {@link StateEvent} suitable for its original use and/or
     * modifies the {@link StateEvent} being created.
     * 
     * @param event
     *      the initial {@link StateEvent} used for the transformation
     * 
     * @return
     *      a new {@link StateEvent} suitable for its original use and/or
     *      modifies the {@link StateEvent} being created
     *      
     * @throws ClassCastException
     *      if the {@link StateEvent} is not an {@link EntryIndexEvent}
     *      
     * @see EventTransformation#create(StateEvent)
     */
    @Override
    public final StateEvent create(final StateEvent event)
    {
        // Any event that is not an EntryIndexEvent raises ClassCastException on the next line.
        requireNonNull("event", event);
        final StateEvent result = new JumpAndStopEvent(((EntryIndexEvent) event).getEntryIndex());
        result.setOriginalState(event.getOriginalState());
        return result;
    }

    
}
