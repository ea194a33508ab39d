package pearson.breaks;

import vue.exam.core.state.StateEvent;

/**
 * <code>Break</code> represents a single break that will occur as
 * delivery progresses through an examination.
 */
public interface Break

{

    /**
     * Clears (deactivates) this <code>Break</code>.
     */
    void clearBreak();


    /**
     * Enables this <code>Break</code> to be active.
     * 
     * @see #clearBreak()
     */
    void enableBreak();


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
     *      <code>Break</code>
     */
    StateEvent getBreak(final StateEvent event);


    /**
     * Provides a description for this <code>Break</code>.
     * 
     * @return
     *      a description for this <code>Break</code>
     */
    String getDescription();
    
    
    /**
     * Indicates whether this {@link Break} should intercept the given
     * {@link StateEvent} to apply break logic.  If this method returns
     * <code>true</code>, then {@link #getBreak(StateEvent)} can be
     * immediately called on the specified {@link StateEvent}.
     * 
     * @param event
     *      the {@link StateEvent} that may cause this {@link Break} to
     *      process a break
     *      
     * @return
     *      <code>true</code> if this {@link Break} should process the
     *      specified {@link StateEvent}; <code>false</code> otherwise
     */
    boolean shouldBreak(final StateEvent event);
    
}
