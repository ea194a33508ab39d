/*
 * Requires the sum of a numeric metadata key across the selected items to fall within a range.
 * After one configure call, evaluate sums with a SumFunction, first in double precision and, only
 * if that passes, again in BigDecimal. It then publishes a statistical-constraint message and
 * records the result. validate checks per item that the key's value is numeric and reports
 * failures under SC001.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import pearson.distribution.Range;
import pearson.functions.FunctionType;
import pearson.functions.SumFunction;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.selection.Item;

public class SumConstraint extends AbstractConstraint {
    @Override
    public String getName() {
        return SUM_TYPE_NAME;
    }

    public SumConstraint(MessageDispatcher messageQueue) {
        if (messageQueue == null) {
            throw new IllegalArgumentException("Null: messageQueue");
        }

        this.messageQueue = messageQueue;
    }

    private void ensureConfigured() {
        if (!configured) {
            throw new IllegalStateException("This constraint has not been configured.");
        }
    }

    /**
     * Nulls throw NullPointerException and an empty key throws IllegalArgumentException. All
     * checks run before any field is assigned, so a rejected call leaves the constraint
     * unconfigured.
     */
    public void configure(Range range, String key) {
        if (configured) {
            throw new IllegalStateException("Already configured.");
        }

        if (range == null) {
            throw new NullPointerException("Null: range");
        }

        if (key == null) {
            throw new NullPointerException("Null: key");
        }

        if (key.isEmpty()) {
            throw new IllegalArgumentException("Empty: key");
        }

        this.range = range;
        sumFunction = new SumFunction(key);
        this.key = key;

        configured = true;
    }

    /**
     * Equality and hashCode use only key and range, ignoring the dispatcher and the last computed
     * value.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SumConstraint sc = (SumConstraint)o;
        if (key != null ? !key.equals(sc.key) : sc.key != null) {
            return false;
        }

        if (range != null ? !range.equals(sc.range) : sc.range != null) {
            return false;
        }

        return true;
    }

    @Override
    public FunctionType getFunction() {
        ensureConfigured();
        return sumFunction.getType();
    }

    @Override
    public BigDecimal getLastValue() {
        ensureConfigured();
        return lastComputedValue;
    }

    @Override
    public List<String> getKeys() {
        ensureConfigured();
        return Arrays.asList(key);
    }

    @Override
    public Range getRange() {
        ensureConfigured();
        return range;
    }

    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (range != null ? range.hashCode() : 0);
        return result;
    }

    @Override
    public boolean evaluate(List<Item> items) {
        ensureConfigured();

        // First, compute the value using doubles. This is an optimization to see
        // whether we're anywhere near the range.
        double valueAsDouble = sumFunction.evaluateAsDouble(items);
        // new BigDecimal(double) keeps the exact binary value, so a double sum of 0.1 converts to
        // 0.1000000000000000055511151231257827..., not 0.1.
        boolean result = range.contains(new BigDecimal(valueAsDouble));

        // On a pass, the BigDecimal sum replaces the double estimate and decides the final result.
        // With a range of 10 to 20 and a double sum of 15.0, both passes run; with 25.0, only the
        // double pass runs and its converted value is kept.
        if (result) {
            // We appear to be in the range so now let's do a more 
            // expensive evaluation with BigDecimals so we can be really sure.
            lastComputedValue = sumFunction.evaluate(items);
            // On this path the precise value alone decides the result.
            result = range.contains(lastComputedValue);
        }
        else {
            // We know this instance was not in the acceptable range so 
            // we're not gonna do a more expensive evaluation.
            lastComputedValue = new BigDecimal(valueAsDouble);
        }

        // The message is published on both branches, carrying the key, the range and the final
        // pass or fail.
        messageQueue.publish(new ConstraintMessage(MessageType.STATISTICAL_CONSTRAINT,
                                                   String.format("%s {key=%s, range=%s}",
                                                                 this.getClass().getSimpleName(),
                                                                 key,
                                                                 range),
                                                   result));
        recordResult(result);

        return result;
    }

    @Override
    public String toString() {
        return "[SumConstraint: lastComputedValue=" + lastComputedValue
               + ", range=" + range
               + ", sumFunction=" + sumFunction.getType() + "]";
    }

    @Override
    public boolean validate(Item item) {
        // Reads key directly without a configured check, so configure must run first. A
        // non-numeric value is reported through ConstraintValidator with the SC001 id, and the
        // item is rejected.
        String metadataValue = item.getMetadata(key);
        boolean result = ConstraintValidator.isNumber(metadataValue);
        if (!result) {
            ConstraintValidator.reportError(item, metadataValue, key, SUM_CONSTRAINT_ID, messageQueue);
        }

        return result;
    }

    private static final String SUM_TYPE_NAME = "Sum";
    public static final String SUM_CONSTRAINT_ID = "SC001";

    private boolean configured;
    private String key;
    private BigDecimal lastComputedValue;
    private MessageDispatcher messageQueue;
    private Range range;
    private SumFunction sumFunction;
}
