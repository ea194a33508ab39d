/*
 * Validates a graph-ticks container. It needs at least one tick, no two ticks may share a value,
 * and height and padding must not be negative when they are integers. Faults are collected in one
 * list and returned together; acceptNode reports nothing, so all checks happen at content time.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A content validator for graph ticks.
 * 
 */
public final class GraphTicksValidator extends BaseValidator
{
    /**
     * Creates a new validator.
     */
    public GraphTicksValidator()
    {
        // These three keys are the only attributes the inherited check accepts on this node.
        super(
            AttributeKey.GRAPH_TICK_LIST,
            AttributeKey.GRAPH_TICKS_PADDING,
            AttributeKey.HEIGHT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dictionary)
    {
        if (node == null)
        {
            throw new IllegalArgumentException("Null: node");
        }

        if (dictionary == null)
        {
            throw new IllegalArgumentException("Null: dictionary");
        }

        List<ValidationResult> results = new ArrayList<>();

        List<ContentNode> children = Arrays.asList((ContentNode[]) node.getAttribute(AttributeKey.GRAPH_TICK_LIST));

        if (children.isEmpty())
        {
            results.add(new ValidationResult(true, true, NodeType.GRAPH_TICKS.getLabel() + " must contain at least one " + NodeType.GRAPH_TICK.getLabel()));
        }

        // Values are compared with Double.equals, so 2.0 given twice is a duplicate, while 0.0 and
        // -0.0 count as different values.
        Collection<Double> usedTickValues = new HashSet<>();
        Double tickValue;
        for (ContentNode child : children)
        {
            // A tick with no value is skipped; the tick's own validator reports the missing value.
            tickValue = (Double) child.getAttribute(AttributeKey.GRAPH_TICK_VALUE);
            if (tickValue == null)
            {
                continue;
            }
            // Each repeat after the first adds its own fault, so three ticks at 5.0 yield two
            // faults.
            if (usedTickValues.contains(tickValue))
            {
                // Tick already exists.
                results.add(new ValidationResult(true, true, "value " + tickValue.toString() + " has already been applied to another " + NodeType.GRAPH_TICK.getLabel()));
            }
            else
            {
                usedTickValues.add(tickValue);
            }
        }

        Object temp;

        //height
        temp = node.getAttribute(AttributeKey.HEIGHT);
        // A missing value, or one of another type, skips the check. Zero passes, and only negative
        // values such as -1 are faults.
        if (temp instanceof Integer)
        {
            if ((Integer) temp < 0)
            {
                results.add(new ValidationResult(true, true, "Must supply a non-negative value for tickmarks height"));
            }
        }

        //padding
        temp = node.getAttribute(AttributeKey.GRAPH_TICKS_PADDING);
        // The same rule as for height applies: a padding of 0 is accepted and -3 is reported.
        if (temp instanceof Integer)
        {
            if ((Integer) temp < 0)
            {
                results.add(new ValidationResult(true, true, "Must supply a non-negative value for tickmarks padding"));
            }
        }

        return results.toArray(EMPTY_FAULT_LIST);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
}
