/*
 * Limits how many selected items carry a given value under a given metadata key. It must be
 * configured once before its getters or evaluate run. evaluate counts matches through a
 * CountFunction, tests the count against the range, publishes a statistical-constraint message,
 * records the outcome and keeps the count for getLastValue. buildTerms separately marks matching
 * items in a coefficient vector and pairs it with one term per range bound.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pearson.distribution.Range;
import pearson.functions.CountFunction;
import pearson.functions.FunctionType;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.selection.Item;

public class CountConstraint extends AbstractConstraint {

    public String getMetadataValue() {
        return metadataValue;
    }

    /**
     * The dispatcher is required up front because evaluate publishes to it on every call.
     */
    public CountConstraint(MessageDispatcher messageQueue) {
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
     * Configures this constraint.
     * @param range The range of acceptable values.
     * @param metadataKey The metadata key to evaluate.
     * @param metadataValue The metadata value to search for on the metadata key.
     */
    public void configure(Range range, String metadataKey, String metadataValue) {
        // Checks run in order: already configured, then key null and empty, value null and empty,
        // then range null. The first failure throws before any field is set, so a rejected call
        // leaves the constraint unconfigured.
        if (configured) {
            throw new IllegalStateException("Already configured.");
        }

        if (metadataKey == null) {
            throw new IllegalArgumentException("Null: mdKey");
        }

        if (metadataKey.isEmpty()) {
            throw new IllegalArgumentException("Empty: mdKey");
        }

        if (metadataValue == null) {
            throw new IllegalArgumentException("Null: mdValue");
        }

        if (metadataValue.isEmpty()) {
            throw new IllegalArgumentException("Empty: mdValue");
        }

        if (range == null) {
            throw new IllegalArgumentException("Null: range");
        }

        this.range = range;
        this.metadataKey = metadataKey;
        this.metadataValue = metadataValue;
        countFunction = new CountFunction(metadataKey, metadataValue);

        configured = true;
    }

    /**
     * Equality covers only key, value and range, so two constraints with different dispatchers or
     * last values are equal. hashCode mixes the same three fields.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CountConstraint cc = (CountConstraint)o;
        if (metadataKey != null ? !metadataKey.equals(cc.metadataKey) : cc.metadataKey != null) {
            return false;
        }

        if (metadataValue != null ? !metadataValue.equals(cc.metadataValue) : cc.metadataValue != null) {
            return false;
        }

        if (range != null ? !range.equals(cc.range) : cc.range != null) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result = metadataKey != null ? metadataKey.hashCode() : 0;
        result = 31 * result + (metadataValue != null ? metadataValue.hashCode() : 0);
        result = 31 * result + (range != null ? range.hashCode() : 0);
        return result;
    }

    @Override
    public FunctionType getFunction() {
        ensureConfigured();
        return countFunction.getType();
    }

    @Override
    public BigDecimal getLastValue() {
        ensureConfigured();
        return lastComputedValue;
    }

    @Override
    public List<String> getKeys() {
        ensureConfigured();
        // Only the key is returned here; getAllKeys adds the value as a second element.
        return Arrays.asList(metadataKey);
    }

    @Override
    public List<ConstraintTerm> buildTerms(List<Item> items, int firstItemIndex) {
        // Reads range and metadataKey without checking the configured flag, so configure must have
        // run first.
        int solutionSpaceSize = items.size();
        double[] constants = new double[solutionSpaceSize + 1];

        // The vector has one slot more than there are items: slot 0 stays 0 and item i maps to
        // slot i + 1. With metadataValue yes and items holding Yes, no and YES, the array is [0,
        // 1, 0, 1], since matching ignores case.
        for (int i = 0; i < solutionSpaceSize; i++) {
            Item item2 = items.get(i);
            String value = item2.getMetadata(metadataKey);
            if (value.equalsIgnoreCase(metadataValue)) {
                constants[i + 1] = 1;
            }
        }

        // One term for the range minimum, one for the range maximum.
        List<ConstraintTerm> terms = new ArrayList<ConstraintTerm>(2);
        // Both terms share the same coefficient array. The minimum is paired with code 2 and the
        // maximum with code 1, as ConstraintTerm defines them.
        terms.add(new ConstraintTerm(constants, 2, range.getMin().doubleValue()));
        terms.add(new ConstraintTerm(constants, 1, range.getMax().doubleValue()));

        return terms;
    }

    @Override
    public boolean isConfigured() {
        // Returns the same flag that the getters check.
        return configured;
    }

    @Override
    public List<String> getAllKeys() {
        ensureConfigured();
        // Order matters: CountXmlWriter reads index 0 as the of attribute and index 1 as
        // with-value.
        return Arrays.asList(metadataKey, metadataValue);
    }

    @Override
    public Range getRange() {
        ensureConfigured();
        return range;
    }

    @Override
    public boolean evaluate(List<Item> items) {
        ensureConfigured();

        // The count is stored before the range test, so getLastValue reflects the latest
        // evaluation even when it fails.
        lastComputedValue = countFunction.evaluate(items);
        boolean result = range.contains(lastComputedValue);
        messageQueue.publish(new ConstraintMessage(MessageType.STATISTICAL_CONSTRAINT,
                                                   String.format("%s {metadata key: %s, metadata value: %s, range=%s}",
                                                                 this.getClass().getSimpleName(),
                                                                 metadataKey,
                                                                 metadataValue,
                                                                 range),
                                                   result));
        recordResult(result);

        return result;
    }

    @Override
    public boolean validate(Item item2) {
        // Every item is accepted; no metadata check is made here.
        return true;
    }

    @Override
    public String toString() {
        return "[CountConstraint: lastComputedValue=" + lastComputedValue
               + ", range=" + range
               + ", countFunction=" + countFunction.getType() + "]";
    }

    @Override
    public String getName() {
        return COUNT_NAME;
    }

    private static final String COUNT_NAME = "Count";
    private boolean configured;
    private CountFunction countFunction;
    private BigDecimal lastComputedValue;
    private MessageDispatcher messageQueue;
    private Range range;
    private String metadataKey;
    private String metadataValue;

}
