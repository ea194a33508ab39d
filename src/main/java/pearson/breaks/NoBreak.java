package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.AdvanceEvent;

import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * <code>NoBreak</code> is a {@link Break} that always reports a break but
 * passes the originating <code>StateEvents</code> on to the
 * {@link Sequencer} largely unchanged.  It is essentially a pass-through
 * break.
 */
public final class NoBreak
implements Break

{
    /********************************* Constants ********************************/
    
    /**
     * Provides an {@link EventTransformation} for events that cause a break.
     */
    private static final Map<String, EventTransformation> breaksByEvent;
    /** The logger for this class.*/
    private static final Category logger = Logger.getLogger(NoBreak.class);
    
    
    
    /**
     * Does nothing.
     * 
     * @see Break#clearBreak()
     */
    @Override
    public final void clearBreak()
    {
        // no-op
    }
    
    
    /**
     * Does nothing.
     * 
     * @see Break#enableBreak()
     * @see #clearBreak()
     */
    @Override
    public final void enableBreak()
    {
        // no-op
    }


    /**
     * Built once per class load; every NoBreak shares this map, so per-instance entries added
     * later are seen by all instances.
     */
    static
    {
        // Initial capacity only; the map ends up holding twelve events here plus one added by the
        // constructor.
        breaksByEvent = new HashMap<String, EventTransformation>(11);
        
        // One shared transformation serves most events, so those events pass through with their
        // original state kept and otherwise untouched.
        final OriginalStateTransformation originalState;
        originalState = new OriginalStateTransformation(new IdentityTransformation());
        
        breaksByEvent.put("Advance", originalState);

        breaksByEvent.put("DefaultJump", originalState);
        
        // EndBreak and TimeTriggeredBreak look up the same map again, so they depend on the other
        // entries being present when they are used.
        breaksByEvent.put("EndBreak", new MappedEventTransformation(breaksByEvent));
        // EndReview and SectionBreak are replaced by a plain advance rather than passed through.
        breaksByEvent.put("EndReview", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceEvent())));

        breaksByEvent.put("InitialReview", originalState);
        breaksByEvent.put("Retreat", originalState);

        breaksByEvent.put("ReviewAll", originalState);
        breaksByEvent.put("ReviewIncomplete", originalState);
        breaksByEvent.put("ReviewIncorrect", originalState);
        breaksByEvent.put("ReviewSelected", originalState);
        breaksByEvent.put("ReviewSelection", originalState);
        
        breaksByEvent.put("SectionBreak", new OriginalStateTransformation(
                new FixedEventTransformation(new AdvanceEvent())));

        breaksByEvent.put("TimeTriggeredBreak", new MappedEventTransformation(
                breaksByEvent));
    }

    
    /**
     * Creates a new <code>NoBreak</code> and ensures that it can meet all of
     * its requirements.
     * 
     * @param sequencer
     *      the <code>Sequencer</code> that is associated with this
     *      <code>Break</code> and provides several services to it
     */
    public NoBreak(final Sequencer sequencer)
    {
        
        // Ensure all requirements are met:
        requireNonNull("sequencer", sequencer);
        // Each constructor call overwrites the shared UnscheduledBreak entry, so the most recently
        // built NoBreak's sequencer is the one every instance uses.
        final OriginalStateTransformation originalState;
        originalState = new OriginalStateTransformation(new ExpiredItemTransformation(
                sequencer));
        
        breaksByEvent.put("UnscheduledBreak", originalState);
        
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
     *      <code>NoBreak</code>
     * 
     * @see Break#getBreak(StateEvent)
     */
    @Override
    public final StateEvent getBreak(final StateEvent event)
    {
        requireNonNull("event", event);
        
        final EventTransformation factory;
        // Event names are matched exactly and case-sensitively against the map keys; an unknown
        // name fails rather than passing through.
        if ((factory = breaksByEvent.get(event.getName())) == null)
            throw new IllegalStateException("The No Break does not have an " +
                    "event for: " + event.getName());
        
        final StateEvent result;
        // The event is created inside the log call, so create runs even when debug logging is off.
        logger.debug("No Break enabled.  Passing through the [" + (result =
                factory.create(event)) + "] event.");
        
        return result;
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
        return "No Break"; // NON-NLS
    }


    /*
     * (non-Javadoc)
     * @see pearson.breaks.Break#shouldBreak(vue.exam.core.state.StateEvent)
     */
    @Override
    public final boolean shouldBreak(final StateEvent event)
    {
        requireNonNull("event", event);
        // Always true: this break intercepts every event, and enable or clear have no effect.
        return true;
    }



}
