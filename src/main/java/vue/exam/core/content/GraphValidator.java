/*
 * Validates a graph node's size, value range, score bar and tick marks, and reports every problem
 * found as a fault rather than stopping at the first. acceptContent reads the attributes, and
 * checkGraphValue rejects a missing, NaN or infinite minimum or maximum. checkValueRange then
 * tests the score bar's static input and each tick value against the inclusive range from min to
 * max. Those range checks run only when min does not exceed max, because checkValueRange throws
 * otherwise.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class GraphValidator extends BaseValidator {

    public GraphValidator() {
        // The keys listed here are passed to the base class as its permitted set; acceptNode
        // itself performs no checks.
        super(AttributeKey.BACKGROUND_COLOR, AttributeKey.FORE_COLOR, AttributeKey.GRAPH_TICKS,
                AttributeKey.HEIGHT, AttributeKey.MAX_GRAPH_VALUE, AttributeKey.MIN_GRAPH_VALUE,
                AttributeKey.SCORE_BAR, AttributeKey.WIDTH);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
        // Null arguments throw instead of producing faults.
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        }
        if (dictionary == null) {
            throw new IllegalArgumentException("Null: dictionary");
        }

        List<ValidationResult> faults = new ArrayList<ValidationResult>();

        // Check the graph's size dimensions.
        Object attr = node.getAttribute(AttributeKey.HEIGHT);
        if (attr != null) {
            // The height is cast to Integer; zero is accepted and only negative values fault.
            final int height = ((Integer) attr).intValue();
            if (height < 0) {
                faults.add(new ValidationResult(true, true, AttributeKey.HEIGHT.getLabel() + " must be greater than or equal to zero; found: " +
                        attr));
            }
        }
        attr = node.getAttribute(AttributeKey.WIDTH);
        if (attr != null) {
            final int width = ((Integer) attr).intValue();
            if (width < 0) {
                faults.add(new ValidationResult(true, true, AttributeKey.WIDTH.getLabel() + " must be greater than or equal to zero; found: " +
                        attr));
            }
        }

        // Check the graph's value range and score bar.
        attr = node.getAttribute(AttributeKey.MAX_GRAPH_VALUE);
        final Object minAttr = node.getAttribute(AttributeKey.MIN_GRAPH_VALUE);
        final Object scoreBarAttr = node.getAttribute(AttributeKey.SCORE_BAR);
        final Object ticksAttr = node.getAttribute(AttributeKey.GRAPH_TICKS);

        // A value of the wrong class is treated as absent, so a non-Double maximum is reported as
        // null and a non-ContentNode score bar as missing.
        final Double maxGraphValue = attr instanceof Double ? (Double) attr : null;
        final Double minGraphValue = minAttr instanceof Double ? (Double) minAttr : null;
        final ContentNode scoreBarNode = scoreBarAttr instanceof ContentNode ? (ContentNode) scoreBarAttr : null;
        final ContentNode ticks = ticksAttr instanceof ContentNode ? (ContentNode) ticksAttr : null;

        // Verify that each value is a number.
        checkGraphValue(maxGraphValue, AttributeKey.MAX_GRAPH_VALUE, faults);
        checkGraphValue(minGraphValue, AttributeKey.MIN_GRAPH_VALUE, faults);

        // Verify that each value is in the correct range relative to the other.
        final double max = maxGraphValue == null ? Double.valueOf(0.0).doubleValue() : maxGraphValue;
        final double min = minGraphValue == null ? Double.valueOf(0.0).doubleValue() : minGraphValue;
        if (min > max) {
            faults.add(new ValidationResult(true, true, AttributeKey.MIN_GRAPH_VALUE.getLabel() + " must be less than or equal to " +
                    AttributeKey.MAX_GRAPH_VALUE.getLabel()));
        }

        // The score bar is required and also must be a score bar node.
        if (scoreBarNode == null) {
            faults.add(new ValidationResult(true, true, "Missing required attribute " + AttributeKey.SCORE_BAR.getLabel()));
        } else if (!scoreBarNode.getType().equals(NodeType.SCORE_BAR)) {
            // A node of any other type stops here, so its static input is not checked.
            faults.add(new ValidationResult(true, true, "Expected " + AttributeKey.SCORE_BAR.getLabel() +
                    " to have type of " + NodeType.SCORE_BAR.getLabel()));
        } else {
            // The score bar's static input value must be in the correct range.
            attr = scoreBarNode.getAttribute(AttributeKey.STATIC_INPUT);
            // This is skipped when min > max, because checkValueRange would throw
            // IllegalArgumentException for that range; the range fault above already covers that
            // case.
            if (attr != null && !(min > max)) {
                // Static input must be a Double; an object of another class fails this cast.
                final double input = ((Double) attr).doubleValue();
                checkValueRange(input, min, max, AttributeKey.STATIC_INPUT.getLabel(), faults);
            }
        }

        // Check the graph's ticks.
        if (ticks != null && !(min > max)) {
            // Assumes the tick list attribute is a non-null ContentNode array; a null list throws.
            // A tick without a value is skipped here.
            final List<ContentNode> tickList = new ArrayList<ContentNode>(Arrays.asList((ContentNode[])
                    ticks.getAttribute(AttributeKey.GRAPH_TICK_LIST)));
            final String name = AttributeKey.GRAPH_TICK_VALUE.getLabel();
            for (final Iterator<ContentNode> iter = tickList.iterator(); iter.hasNext();) {
                final ContentNode node2 = iter.next();
                final Double v = (Double) node2.getAttribute(AttributeKey.GRAPH_TICK_VALUE);
                if (v != null) {
                    checkValueRange(v.doubleValue(), min, max, name, faults);
                }
            }
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

    private static void checkGraphValue(final Double v, final AttributeKey key,
            final Collection<ValidationResult> faults) {

        // The branches exclude each other, so each value gets at most one fault, and null takes
        // precedence.
        if (v == null) {
            faults.add(new ValidationResult(true, true, key.getLabel() + " may not be null"));
        } else if (v.isNaN()) {
            faults.add(new ValidationResult(true, true, key.getLabel() + " is NaN"));
        } else if (v.isInfinite()) {
            faults.add(new ValidationResult(true, true, key.getLabel() + " is infinite"));
        }
    }

    private static void checkValueRange(final double d, final double min, final double max,
            final String comparator, final Collection<ValidationResult> faults) {

        if (min > max) {
            throw new IllegalArgumentException("min > max; required min <= max");
        }
        if (comparator == null) {
            throw new IllegalArgumentException("Null: comparator");
        }
        // Both ends are inclusive: with min 0 and max 100, 100 passes and 100.5 faults. A NaN
        // value fails every comparison, so it always faults.
        if (!(min <= d && d <= max)) {
            faults.add(new ValidationResult(true, true, "The value of " + comparator + '(' + d +
                    ") must fall between the values of " + AttributeKey.MIN_GRAPH_VALUE.getLabel() + '(' + min +
                    ')' + " and " + AttributeKey.MAX_GRAPH_VALUE.getLabel() + '(' + max + ')'));
        }
    }

}
