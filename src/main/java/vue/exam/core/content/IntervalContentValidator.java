package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator for interval experimental content: the minimum position must not be greater than the
 * maximum position, and the interval must be at least one.
 */
public final class IntervalContentValidator extends BaseValidator
{
    public IntervalContentValidator()
    {
        super();
    }

    /**
     * Each check runs only when its attributes are present; a missing minimum, maximum or interval
     * gives no fault.
     */
    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();

        final Integer min = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_MIN_POSITION);
        final Integer max = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_MAX_POSITION);
        final Integer interval = (Integer) node.getAttribute(AttributeKey.EXPERIMENTAL_INTERVAL);

        // Equal values pass, e.g. minimum 5 and maximum 5.
        if (min != null && max != null && min > max)
        {
            faults.add(new ValidationResult(true, "The value of " + AttributeKey.EXPERIMENTAL_MIN_POSITION
                + " must not be greater than the value of " + AttributeKey.EXPERIMENTAL_MAX_POSITION));
        }

        // Zero and negative intervals are reported.
        if (interval != null && interval < 1)
        {
            faults.add(new ValidationResult(true, "The value of " + AttributeKey.EXPERIMENTAL_INTERVAL + " must be at least 1"));
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
