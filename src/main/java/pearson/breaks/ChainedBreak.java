package pearson.breaks;

import static com.dorlera.util.Validator.requireNonNull;
import static com.dorlera.util.Validator.requireNotEmpty;

import java.util.ArrayList;
import java.util.Arrays;

import vue.exam.core.state.StateEvent;

/**
 * <code>ChainedBreak</code> is a {@link Break} that manages a chained
 * list of <code>Breaks</code>.  The first {@link Break} in the list to
 * return <code>true</code> from a call to {@link Break#shouldBreak(StateEvent)}
 * provides the result of {@link Break#getBreak(StateEvent)} and is then
 * cleared.
 */
public final class ChainedBreak 
implements Break

{


    /*********************** Fields ******************************/

    /** A chained list of <code>Breaks</code> to use within this <code>Break</code>.*/
    private final Iterable<Break> breaks;


    /********************************** <init> **********************************/
    
    /**
     * Creates a new <code>ChainedBreak</code> and ensures that it can meet all of
     * its requirements.
     * 
     * @param brks
     *      the <code>Breaks</code> to chain, in order
     */
    public ChainedBreak(final Break... brks)
    {
        // At least one break is required.
        requireNotEmpty("breaks", brks);
        // Copied, so later changes to the caller's array do not alter the chain.
        this.breaks = new ArrayList<Break>(Arrays.asList(brks));
    }
    
    
    /**
     * Not supported by this break type.
     * 
     * @throws IllegalStateException
     *      always
     * 
     * @see Break#clearBreak()
     */
    @Override
    public final void clearBreak()
    {
        // Each member is enabled and cleared on its own; the chain holds no state of its own.
        throw new IllegalStateException("The clearBreak() method should " +
                "not be called on this break type.");
    }


    /**
     * Not supported by this break type.
     * 
     * @throws IllegalStateException
     *      always
     * 
     * @see Break#enableBreak()
     */
    @Override
    public final void enableBreak()
    {
        throw new IllegalStateException("The enableBreak() method should " +
                "not be called on this break type.");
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
     *      if none of the chained <code>Breaks</code> is active
     * 
     * @see Break#getBreak(StateEvent)
     */
    @Override
    public final StateEvent getBreak(final StateEvent event)
    {
        requireNonNull("event", event);

        StateEvent result;
        Break chained;
        result = null;
        // Order matters: the first active break wins and later ones are left untouched, even if
        // active.
        for (Break linked: breaks)
        {
            if ((chained = linked).shouldBreak(event))
            {
                // getBreak runs before clearBreak, so the break is still active when it builds its
                // event.
                result = chained.getBreak(event);
                // Clearing is what makes a fired break one-shot; a pass-through break ignores this
                // and fires every time.
                chained.clearBreak();
                break;
            }
        }

        // Also reached when an active break returns a null event, which is then reported as no
        // active breaks.
        if (result == null)
            throw new IllegalStateException("There are currently no active " +
					"breaks.");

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
        final StringBuilder description;
        boolean isFirst;
        description = new StringBuilder();
        // For example, a chain of the admin stop and appointment breaks gives "Chained Break
        // [Admin Stop Break, Appointment Break]".
        description.append("Chained Break [");

        isFirst = true;
        for (Break chainedBreak: breaks)
        {
            if (!isFirst)
                description.append(", ");

            isFirst = false;
            description.append(chainedBreak.getDescription());
        }

        description.append("]");
        return description.toString();
    }


    /*
     * (non-Javadoc)
     * @see pearson.breaks.Break#shouldBreak(vue.exam.core.state.StateEvent)
     */
    @Override
    public final boolean shouldBreak(final StateEvent event)
    {
        requireNonNull("event", event);

        // True if any member is active, so getBreak will then find a break to fire.
        for (Break chained: breaks)
            if (chained.shouldBreak(event))
                return true;

        return false;
    }


}
