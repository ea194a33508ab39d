package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.AdminStopBreakEvent;

import vue.exam.core.state.StateEvent;

/**
 * <code>AdminStopBreak</code> is a {@link Break} that can be enabled or
 * disabled by external forces.
 */
public final class AdminStopBreak
implements Break

{
    
    /*********************** Fields ******************************/
    
    /** The logger for this class.*/
    private static final Category logger = Logger.getLogger(AdminStopBreak.class);
    /**
     * Provides an {@link EventTransformation} for events that trigger a break.
     */
    private static final EventTransformation breakFactory = new OriginalStateTransformation(
            new FixedEventTransformation(new AdminStopBreakEvent()));
    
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
        // Cleared after firing when used inside a ChainedBreak, so each enable yields at most one
        // stop there.
        active = false;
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
        // Stays active until cleared; nothing here clears it automatically.
        active = true;
    }
    
    
    /**
     * Provides the appropriate {@link StateEvent} to advise the
     * {@link Sequencer} what actions to take.  The {@link StateEvent} must
     * also specify the originating {@link StateEvent} that caused the break
     * to occur.
     * 
     * @param event
     *      the originating {@link StateEvent}
     *      
     * @return
     *      an appropriate {@link StateEvent} to advise the {@link Sequencer}
     *      what actions to take
     * 
     * @throws IllegalStateException
     *      if {@link #shouldBreak(StateEvent)} returns <code>false</code>
     * 
     * @see Break#getBreak(StateEvent)
     */
    @Override
    public final StateEvent getBreak(final StateEvent event)
    {
        // Unlike the map-based breaks, every event name is accepted and turned into the same admin
        // stop.
        requireNonNull("event", event);
        
        // Only break if the break is active.
        if (!shouldBreak(event))
            throw new IllegalStateException("The Admin Stop Break is not " +
                    "active.");
        
        logger.info("Performing an " + getDescription() + ": breakEvent=\"" +
                getDescription() + "\"");
        
        // Create the appropriate event with the originating event information.
        return breakFactory.create(event);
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
        return "Admin Stop Break"; // NON-NLS
    }


    /*
     * (non-Javadoc)
     * @see pearson.breaks.Break#shouldBreak(vue.exam.core.state.StateEvent)
     */
    @Override
    public final boolean shouldBreak(final StateEvent event)
    {
        requireNonNull("event", event);
        // The event only has to be non-null; the outcome depends solely on the enable or clear
        // state.
        return active;
    }



}
