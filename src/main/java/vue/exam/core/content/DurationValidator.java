package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.core.util.DurationFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Checks a node's duration against its adjusted minimum and maximum, and against any durations
 * defined further down the content graph.
 */
public final class DurationValidator extends BaseValidator
{
    public DurationValidator()
    {
        super(AttributeKey.DURATION);
    }

    @Override
    public final ValidationResult[] acceptAttribute(
            ContentNode node,
            AttributeKey key,
            Object value)
    {
        List<ValidationResult> results = new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));

        // A non-positive duration is reported here, on top of the type check done by the
        // superclass.
        if (   key == AttributeKey.DURATION
            && (value instanceof Long)
            && (Long) value <= 0L)
        {
            results.add(new ValidationResult(true, "Duration must be greater than zero."));
        }

        return results.toArray(new ValidationResult[results.size()]);
    }

    @Override
    public final ValidationResult[] acceptContent(
            ContentNode node,
            ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        List<ValidationResult> results = new ArrayList<ValidationResult>();

        // The unboxing cast throws if the attribute resolves to null, so a duration value is
        // expected on every node this validator sees.
        long duration = (Long) node.getAttribute(AttributeKey.DURATION);

        if (duration > 0L)
        {
            DurationFormatter df = new DurationFormatter("hh:mm:ss");

            // The adjusted bounds are read only once a positive duration exists; without one,
            // their mere presence is the fault.
            long minDuration = (Long) node.getAttribute(AttributeKey.MIN_ADJUSTED_DURATION);
            long maxDuration = (Long) node.getAttribute(AttributeKey.MAX_ADJUSTED_DURATION);

            // Only one duration may be in scope at any point of the content graph.
            long scopedDuration = computeTotalDuration(node, dictionary);

            // Any positive sum from children or review points means two durations would be in
            // scope at once.
            if (scopedDuration > 0L)
            {
                results.add(new ValidationResult(true, "An " + node.getType() + " duration has been defined as well as lower level durations. Only one duration (including review point durations) may be in scope at any given point."));
            }

            // The adjusted maximum duration must be greater than or equal
            // to the adjusted minimum duration.

            if (maxDuration < minDuration)
            {
                results.add(new ValidationResult(true, "The maximum adjusted duration (" + df.format(maxDuration) + ") must be greater than or equal to the minimum adjusted duration (" + df.format(minDuration) + ')'));
            }

            // The duration must be greater than or equal to the
            // adjusted minimum duration.

            if (duration < minDuration)
            {
                results.add(new ValidationResult(true, "The " + node.getType() + " duration (" + df.format(duration) + ") must be greater than or equal to the minimum adjusted duration (" + df.format(minDuration) + ')'));
            }

            // The duration must be less than or equal to the
            // adjusted maximum duration.

            if (duration > maxDuration)
            {
                results.add(new ValidationResult(true, "The " + node.getType() + " duration (" + df.format(duration) + ") must be less than or equal to the maximum adjusted duration (" + df.format(maxDuration) + ')'));
            }

        }
        else
        {

            // A minimum adjusted duration can't be defined if there is no duration.

            Map<AttributeKey, Object> attributes = node.getAttributeMap();

            if (attributes.containsKey(AttributeKey.MIN_ADJUSTED_DURATION))
            {
                results.add(new ValidationResult(true, "The minimum adjusted duration attribute cannot be defined without a duration defined."));
            }

            // A maximum adjusted duration can't be defined if there is no duration.

            if (attributes.containsKey(AttributeKey.MAX_ADJUSTED_DURATION))
            {
                results.add(new ValidationResult(true, "The maximum adjusted duration attribute cannot be defined without a duration defined."));
            }
        }

        return results.toArray(new ValidationResult[results.size()]);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        Validator.requireNonNull("node", node);
        return EMPTY_FAULT_LIST;
    }

    /**
     * Sums the durations of every descendant, plus those of each descendant's review points,
     * resolving references through the dictionary first. Example: children of 600 and 300 with one
     * 120 review point give 1020.
     */
    private static long computeTotalDuration(
            ContentNode node,
            ContentDictionary dictionary)
    {
        long total = 0L;

        for (Iterator<ContentNode> iter = node.childIterator(); iter.hasNext(); )
        {
            ContentNode childNode = iter.next();

            // Resolve the child in case we got a reference.

            if (childNode.getType().equals(NodeType.REFERENCE))
            {
                // A reference carries no duration of its own, so the resolved target is used both
                // for the sum and for the descent.
                childNode = dictionary.lookup(childNode);
            }

            // Add in any associated durations of the child node.

            total += (Long) childNode.getAttribute(AttributeKey.DURATION);

            ContentNode[] reviewPoints = (ContentNode[]) childNode.getAttribute(AttributeKey.REVIEW_POINTS);

            if (reviewPoints != null)
            {
                for (ContentNode rp : reviewPoints)
                {
                    total += (Long) rp.getAttribute(AttributeKey.DURATION);
                }
            }

            // Descend into child node.

            total += computeTotalDuration(childNode, dictionary);
        }

        return total;
    }
}
