package pearson.breaks;

import com.dorlera.util.Validator;

import java.util.Map;

import pearson.event2.OriginalEventProvider;

import vue.exam.core.state.StateEvent;

/**
 *
 * Invariant Requirements:
 *      <ul>
 *      <li>an event to EventTransformation map must not be {@code null} or empty</li>
 *      </ul>
 */
public final class MappedEventTransformation implements EventTransformation
{
    /**
     * Keyed by event name; this map is shared with the caller, not copied.
     */
    private final Map<String, EventTransformation> transformations;


    public MappedEventTransformation(Map<String, EventTransformation> eventToTransformations)
    {
        // Rejects null or empty maps only at construction; later entries are still seen.
        Validator.requireNotEmpty("eventToTransformations", eventToTransformations);
        this.transformations = eventToTransformations;
    }


    /**
     * Applies the transformation mapped to the name of the wrapped original event.
     * <p>
     * Preconditions:
     * </p>
     * <ul>
     * <li>event must not be null</li>
     * <li>event must be an instance of OriginalEventProvider</li>
     * <li>a transformation must be mapped to the original event's name</li>
     * </ul>
     */
    public final StateEvent create(StateEvent event)
    {
        Validator.requireNonNull("event", event);
        // The event must be a wrapper so the inner event's name can choose the transformation.
        Validator.requireAssignable("event", OriginalEventProvider.class, event.getClass());
        StateEvent next = null;
        EventTransformation transformation = null;
        StateEvent original = null;

        original = ((OriginalEventProvider)event).getOriginalEvent();

        transformation = transformations.get(original.getName());
        if (transformation == null)
        {
            throw new IllegalStateException("No transformation for: " + original.getName());
        }

        // Called on the unwrapped event, so a mapped entry for a wrapper type such as EndBreak
        // unwraps one more level.
        next = transformation.create(original);

        return next;
    }
}
