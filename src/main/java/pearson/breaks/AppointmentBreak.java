package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.AdvanceAndStopEvent;
import pearson.event2.InitialReviewAndStopEvent;
import pearson.event2.ReviewSelectionAndStopEvent;
import pearson.event2.ReviewSelectedAndStopEvent;
import pearson.event2.RetreatAndStopEvent;
import pearson.event2.ReviewIncorrectAndStopEvent;
import pearson.event2.ReviewIncompleteAndStopEvent;

import vue.exam.core.state.StateEvent;

/**
 * <code>AppointmentBreak</code> is a {@link Break} that can be enabled or
 * cleared by external forces.  It provides {@link StateEvent}s in response
 * to other {@link StateEvent}s.
 */
public final class AppointmentBreak
implements Break

{
    
    /*********************** Fields ******************************/
    
    /**
     * Provides an {@link EventTransformation} for events that trigger a break.
     */
    private static final Map<String, EventTransformation> breaks;
    /** The logger for this class.*/
    private static final Category logger = Logger.getLogger(AppointmentBreak.class);
    
    /** Only breaks when it has been expressly enabled. */
    private boolean active;
    
    
    /**
     * Clears (deactivates) this <code>Break</code>.
     * 
     * @see Break#clearBreak()
     */
    @Override
    public final void clearBreak()
    {
        // Only shouldBreak reads this flag; getBreak refuses to run while it is false.
        active = false;
    }

    
    static
    {
        // Shared by all instances and filled once on class load.
        breaks = new HashMap<String, EventTransformation>(10);

        breaks.put("Advance", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceAndStopEvent())));

        // DefaultJump events must be EntryIndexEvents, or the factory's cast fails.
        breaks.put("DefaultJump", new OriginalStateTransformation(
                new EntryIndexBreakFactory()));

        // EndBreak and TimeTriggeredBreak resolve through this same map, so they rely on the other
        // entries existing.
        breaks.put("EndBreak", new OriginalStateTransformation(
                new MappedEventTransformation(breaks)));
        breaks.put("EndReview", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceAndStopEvent())));
        breaks.put("InitialReview", new OriginalStateTransformation(
                new FixedEventTransformation(new InitialReviewAndStopEvent())));
        breaks.put("Retreat", new OriginalStateTransformation(
                new FixedEventTransformation(new RetreatAndStopEvent())));
        // ReviewAll is the only review event not mapped to a fixed stop event.
        breaks.put("ReviewAll", new OriginalStateTransformation(
                new InitialItemTransformation()));

        breaks.put("ReviewIncomplete", new OriginalStateTransformation(
                new FixedEventTransformation(new ReviewIncompleteAndStopEvent())));
        breaks.put("ReviewIncorrect", new OriginalStateTransformation(
                new FixedEventTransformation(new ReviewIncorrectAndStopEvent())));
        breaks.put("ReviewSelected", new OriginalStateTransformation(
                new FixedEventTransformation(new ReviewSelectedAndStopEvent())));
        breaks.put("ReviewSelection", new OriginalStateTransformation(
                new FixedEventTransformation(new ReviewSelectionAndStopEvent())));
        // SectionBreak, UnscheduledBreak, EndReview and Advance all become an advance-and-stop.
        breaks.put("SectionBreak", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceAndStopEvent())));
        breaks.put("TimeTriggeredBreak", new OriginalStateTransformation(
                new MappedEventTransformation(breaks)));
        breaks.put("UnscheduledBreak", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceAndStopEvent())));
        
    }


    
    /**
     * Enables this <code>Break</code> to be active.
     * 
     * @see Break#enableBreak()
     * @see #clearBreak()
     */
    @Override
    public final void enableBreak()
    {
        active = true;
    }
    
    
    /**
     * Provides the appropriate {@link StateEvent} to advise the
     * {@link Sequencer} what actions to take.  Requests for {@link StateEvent}
     * types not advised in this <code>Break</code> will throw a
     * {@link IllegalStateException}.  The {@link StateEvent} must also specify
     * the originating {@link StateEvent} that caused the break to occur.
     * 
     * @param event
     *      the originating {@link StateEvent}
     *      
     * @return
     *      an appropriate {@link StateEvent} to advise the {@link Sequencer}
     *      what actions to take
     * 
     * @throws IllegalStateException
     *      if the originating {@link StateEvent} is not advised in this
     *      <code>AppointmentBreak</code> or {@link #shouldBreak(StateEvent)}
     *      returns <code>false</code>
     * 
     * @see Break#getBreak(StateEvent)
     */
    @Override
    public final StateEvent getBreak(final StateEvent event)
    {
        requireNonNull("event", event);
        
        // Only break if the break is active.
        if (!shouldBreak(event))
            throw new IllegalStateException("The Appointment Break is not " +
                    "active.");
        
        // Find an event factory that can advise the Sequencer how to process
        // this type of event.
        final EventTransformation factory;
        // An active break still fails on an event name it has no entry for.
        if ((factory = breaks.get(event.getName())) == null)
        {
            throw new IllegalStateException("The " + getDescription() + " does " +
                    "not have an event for: " + event.getName());
        }
        
        // Logged at info level before the event is created, so a failure in create still leaves
        // this line behind.
        logger.info("Performing an " + getDescription() + ": breakEvent=\"" +
                getDescription() + "\"");
        
        // Create the appropriate event with the originating event information.
        return factory.create(event);
    }
    
    
    /**
     * Provides a description for this <code>Break</code>.
     * 
     * @return
     *      a description for this <code>Break</code>
     *      
     * @see Break#getDescription()
     */
    @Override
    public final String getDescription()
    {
        return "Appointment Break"; // NON-NLS
    }

    
    /*
     * (non-Javadoc)
     * @see pearson.breaks.Break#shouldBreak(vue.exam.core.state.StateEvent)
     */
    @Override
    public final boolean shouldBreak(final StateEvent event)
    {
        requireNonNull("event", event);
        // Breaks only when enabled and the event name has an entry in the break map.
        return active && breaks.containsKey(event.getName());
    }

    
}
