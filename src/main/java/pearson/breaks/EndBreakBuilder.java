package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;

import pearson.event2.EndBreakEvent;

import vue.exam.core.state.StateEvent;

/**
 * <code>EndBreakBuilder</code> is a factory for {@link EndBreakEvent}s.
 * It can be issued multiple instructions before calling
 * {@link #buildEndBreakEvent()} to construct an {@link EndBreakEvent}.
 */
public final class EndBreakBuilder
{

    
    /*********************** Fields ******************************/

    /** The original event that started a <code>BreakEvent</code>.*/
    private StateEvent originalEvent;
    /** The time remaining in the current section, in milliseconds.*/
    private long sectionTimeRemaining;
    
    
    /********************************** <init> **********************************/
    
    // Use the default constructor.
    
    
    /*********************************** buildEndBreakEvent *********************************/
    
    /**
     * Builds a single {@link EndBreakEvent} based on the settings of this
     * <code>EndBreakBuilder</code> by calling all the necessary
     * instructions that must occur prior to this call.
     * 
     * @return
     *      a single {@link EndBreakEvent}
     * 
     * @throws IllegalStateException
     *      if no original event was specified for the event that
     *      triggered a <code>BreakEvent</code>
     * 
     * @see #setOriginalEvent(StateEvent)
     */
    public final EndBreakEvent buildEndBreakEvent()
    {

        // setOriginalEvent is the only required step; section time remaining is optional and not
        // used here.
        if (originalEvent == null)
            throw new IllegalStateException("Cannot build an EndBreakEvent " +
                    "without a Break event.");

        // The original state is copied from the triggering event so the sequencer can restore it
        // after the break.
        final EndBreakEvent result = new EndBreakEvent(originalEvent);
        result.setOriginalState(originalEvent.getOriginalState());
        
        return result;
    }
    
    
    /**
     * Removes the section time remaining value from this builder
     * and returns it.
     * 
     * @return
     *      the section time remaining, in milliseconds
     * 
     * @see #setSectionTimeRemaining(long)
     */
    public final long removeSectionTimeRemaining()
    {
        final long result;
        result = sectionTimeRemaining;
        // Reset to zero so a second call returns 0, not the same time again.
        sectionTimeRemaining = 0;
        return result;
    }

    
    /**
     * Specifies the event that triggered a <code>BreakEvent</code>.
     * 
     * @param originalEvent
     *      the event that triggered a <code>BreakEvent</code>
     */
    public final void setOriginalEvent(final StateEvent originalEvent)
    {
        requireNonNull("originalEvent", originalEvent);
        this.originalEvent = originalEvent;
    }
    
    
    /**
     * Sets the section time remaining.
     *  
     * @param sectionTimeRemaining
     *      the time remaining in the current section, in milliseconds 
     * 
     * @see #removeSectionTimeRemaining()
     */
    public final void setSectionTimeRemaining(final long sectionTimeRemaining)
    {
        // Not range-checked; a negative value is stored as given.
        this.sectionTimeRemaining = sectionTimeRemaining;
    }

    
    /**
     * Provides the event that triggered a <code>BreakEvent</code>.
     * 
     * @return
     *      the original event, or <code>null</code> if none was specified
     */
    public final StateEvent getOriginalEvent()
    {
        return originalEvent;
    }
}
