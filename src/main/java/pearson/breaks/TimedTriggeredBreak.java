package pearson.breaks;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.StateEvent;

/**
 * <p>
 * This break is triggered <em>externally</em>.
 * </p>
 */
public final class TimedTriggeredBreak implements Break
{
    private static final Category logger = Logger.getLogger(TimedTriggeredBreak.class);
    /**
     * Static, so every instance shares the same event-name table and break logic.
     */
    private static final Map<String, EventTransformation> transformations;
    private boolean breakEnabled;


    static
    {
        transformations = new HashMap<String, EventTransformation>(8);
        // One shared instance wraps the event as a break and keeps its original state.
        EventTransformation wrappingBreakFactory = new OriginalStateTransformation(new WrappingBreakFactory());

        transformations.put("Advance", wrappingBreakFactory);
        transformations.put("DefaultJump", wrappingBreakFactory);
        // Passes the table it is being put into, so a wrapped event is looked up again by its
        // inner name.
        transformations.put("EndBreak", new MappedEventTransformation(transformations));
        transformations.put("EndReview", wrappingBreakFactory);
        transformations.put("InitialReview", wrappingBreakFactory);
        transformations.put("Retreat", wrappingBreakFactory);
        transformations.put("ReviewAll", wrappingBreakFactory);
        transformations.put("ReviewIncomplete", wrappingBreakFactory);
        transformations.put("ReviewIncorrect", wrappingBreakFactory);
        transformations.put("ReviewSelected", wrappingBreakFactory);
        transformations.put("ReviewSelection", wrappingBreakFactory);
        transformations.put("SectionBreak", wrappingBreakFactory);

        // A wrapped time-triggered event is resolved through the same table by its inner event's
        // name.
        transformations.put("TimeTriggeredBreak", new MappedEventTransformation(transformations));

        transformations.put("UnscheduledBreak", wrappingBreakFactory);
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
        // Only this flag controls the break; getBreak throws once it is cleared.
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
        // Stays on until clearBreak is called; getBreak does not clear it.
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
     * <li>a transformation must exist for the event's name</li>
     * </ul>
     * <p>
     * Postconditions:
     * </p>
     * <ul>
     * <li>a break results in a logged entry</li>
     * </ul>
     */
    @Override
    public final StateEvent getBreak(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        if (!shouldBreak(event))
        {
            // Callers must check shouldBreak first; a disabled break is an error here, not a
            // no-op.
            throw new IllegalStateException("The Timed Triggered Break is not active.");
        }
        
        StateEvent next = event;
        EventTransformation transformation = null;

        transformation = transformations.get(event.getName());
        // Event names missing from the table fail rather than pass through unchanged.
        if (transformation == null)
        {
            throw new IllegalStateException("The Timed Triggered Break does not have an event for: " + event.getName());
        }

        final String breakEvent = "breakEvent=\"" + getDescription() + "\"";
        // Logged before the transformation, so the entry appears even if create throws.
        logger.info("Performing a Timed Triggered Break: " + breakEvent);

        // The result depends on the table entry for the event's name.
        next = transformation.create(event);

        return next;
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
        return "Time Triggered Break";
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
