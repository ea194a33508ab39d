package pearson.breaks;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.UnscheduledBreakEvent;

import vue.exam.core.state.StateEvent;

/**
 * <p>
 * This break is triggered <em>externally</em>.
 * </p>
 */
public final class UnscheduledBreak implements Break
{
    private static final Category logger = Logger.getLogger(UnscheduledBreak.class);
    /**
     * One shared transformation, built once, always returning the same UnscheduledBreakEvent
     * instance.
     */
    private static final EventTransformation transformation;
    private boolean breakEnabled;


    static
    {
        // The fixed event is returned to every caller, and the outer layer overwrites its original
        // state each time.
        transformation =
            new OriginalStateTransformation(
                new FixedEventTransformation(
                    new UnscheduledBreakEvent()));
    }


    /**
     * {@inheritDoc}
     * 
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>{@link #shouldBreak(StateEvent)} should NOT return true</li>
     * </ul>
     */
    @Override
    public final void clearBreak()
    {
        breakEnabled = false;
    }


    /**
     * {@inheritDoc}
     * 
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>{@link #shouldBreak(StateEvent)} should return true</li>
     * </ul>
     */
    @Override
    public final void enableBreak()
    {
        breakEnabled = true;
    }


    /**
     * {@inheritDoc}
     * 
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>event must not be null</li>
     * <li>the break must be active</li>
     * </ul>
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>the return type must not be {@code null}</li>
     * <li>a break results in a logged entry</li>
     * </ul>
     */
    @Override
    public final StateEvent getBreak(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        // Calling without an enabled break is a state error.
        if (!shouldBreak(event))
        {
            throw new IllegalStateException("The Unscheduled Break is not active.");
        }

        final String breakEvent = "breakEvent=\"" + getDescription() + "\"";
        // Logs each break taken, as the postconditions require.
        logger.info("Performing an " + getDescription() + ": " + breakEvent);

        // The same event object is returned each time, with its original state set from this
        // event.
        return transformation.create(event);
    }


    /**
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>the return type must not be {@code null}</li>
     * <li>the return type must not be an empty string</li>
     * </ul>
     */
    @Override
    public final String getDescription()
    {
        return "Unscheduled Break";
    }


    /**
     * {@inheritDoc}
     * 
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>event must not be null</li>
     * </ul>
     */
    @Override
    public final boolean shouldBreak(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        return breakEnabled;
    }
}
