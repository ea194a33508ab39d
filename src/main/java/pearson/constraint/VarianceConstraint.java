package pearson.constraint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pearson.functions.FunctionType;
import pearson.functions.VarianceFunction;
import pearson.selection.Item;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.distribution.Range;

/**
 * Restricts the variance of item statistics to be within the specified range.
 * <br><br>
 * To use, can be configured by calling configure, then use evaluate(List items)
 * to check the constraint for a list of items.
 */
public class VarianceConstraint extends AbstractConstraint {
    /**
     * Identifier passed to the validator when an item's value under key is not a number.
     */
    public final static String VARIANCE_ID = "VC001";
    
    /** Name of this constraint. */
    private final static String NAME = "Variance";

    /** True if this constraint has been configured. */
    private boolean configured;
    
    /** The node that specifies the item value in the item database.*/
    private String key;

    /** The last computed value from evaluate. */
    private BigDecimal
        lastComputedValue;

    /** Message queue to which to post messages. */
    private final MessageDispatcher
        messageQueue;

    /** The range of values the variance must be within. */
    private Range
        range;

    /** Computes the variance. */
    private VarianceFunction
        varianceFunction;
    
    /** The expected mean.  Null if not configured. */
    private BigDecimal
        expectedMean;

    @Override
    public String getName() {
        return VarianceConstraint.NAME;
    }
    
    /**
     * The dispatcher is required up front because evaluate and validate both post to it, even
     * before configure is called.
     */
    public VarianceConstraint(final MessageDispatcher
            argMessageQueue) {

        if (argMessageQueue == null)
            throw new IllegalArgumentException(
                "Null: messageQueue");

        messageQueue = argMessageQueue;
    }

    private void ensureConfigured() {
        if (!configured)
            throw new IllegalStateException(
                "This constraint has not been configured.");
    }
    
    /**
     * May be called once only; a second call throws. Until then every accessor that calls
     * ensureConfigured throws IllegalStateException.
     */
    public void configure(Range argExpected, String argKey) {
        if (configured)
            throw new IllegalStateException("Already configured.");

        if (argExpected == null)
            throw new NullPointerException(
                "Null: range");

        if (argKey == null)
            throw new NullPointerException(
                "Null: key");

        if (argKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: key");

        range = argExpected;
        varianceFunction = new VarianceFunction(argKey);
        key = argKey;
        
        configured = true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final VarianceConstraint other = (VarianceConstraint) obj;
        // Compares only key and range, so two constraints with different expected means or last
        // values are still equal; hashCode uses the same two fields to stay consistent.
        if (key == null) {
            if (other.key != null)
                return false;
        }
        else if (!key.equals(other.key))
            return false;
        if (range == null) {
            if (other.range != null)
                return false;
        }
        else if (!range.equals(other.range))
            return false;
        return true;
    }

    @Override
    public FunctionType getFunction() {
        ensureConfigured();

        return varianceFunction.getType();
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

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());

        return result;
    }

    /**
     * Returns true if the constraint passes, i.e. the variance is within
     * the range.
     * @param argTests All the items on the test that have been presented.
     * @return True if the constraint passes, i.e. the variance is within
     * the range.
     */
    @Override
    public boolean evaluate(final List<Item> argTests) {
        ensureConfigured();

        // An empty list fails without computing a value, posting a message or recording a result,
        // so lastComputedValue keeps its previous value.
        if (argTests.isEmpty())
            return false;

        // Stored before the range check so getLastValue and toString reflect this call even when
        // it fails.
        lastComputedValue = varianceFunction.evaluate(argTests);

        final boolean
            passed = (range.contains(lastComputedValue));
        
        messageQueue.publish(new ConstraintMessage(
            MessageType.STATISTICAL_CONSTRAINT,
            String.format("%s {key=%s, range=%s}",
                getClass().getSimpleName(),
                key,
                range),
            passed));

        recordResult(passed);
        
        return passed;
    }

    @Override
    public String toString() {
        // Shown as a double for readability, so the exact BigDecimal digits may be rounded here.
        final String lastComputedValueString =
                (lastComputedValue == null) ? "null" :
                    String.valueOf(lastComputedValue.doubleValue());

        final StringBuilder builder = new StringBuilder();

        builder.append("[VarianceConstraint: lastComputedValue=");
        builder.append(lastComputedValueString);
        builder.append(", range=");
        builder.append(range);
        builder.append(", varianceFunction=");
        // Throws NullPointerException if called before configure, since varianceFunction is only
        // created there.
        builder.append(varianceFunction.getType());
        builder.append("]");
        
        return builder.toString();
    }

    @Override
    public boolean validate(final Item item) {
        // A missing or non-numeric value is reported with VARIANCE_ID but does not throw; the
        // caller decides what to do with false.
        final String v = item.getMetadata(key);

        final boolean
            isValid = ConstraintValidator.isNumber(v);
        
        if (!isValid) {
            ConstraintValidator.reportError(item, v, key,
                VARIANCE_ID, messageQueue);
        }
        
        return isValid;
    }

    /**
     * Requires setExpectedMean first, otherwise expectedMean.doubleValue() throws. Slot 0 of term
     * stays 0 and item i goes to slot i+1; e.g. mean 1.0 and item value 3.0 gives term 4.0.
     */
    @Override
    public List<ConstraintTerm> buildTerms(final List<Item> items, final int varOffset) {
        final double[]
            term = new double[items.size() + 1];
        
        final double
            mean = expectedMean.doubleValue();
        
        for (int i = 0; i < items.size(); i++) {
            // Assumes validate has passed for every item; a non-numeric value throws
            // NumberFormatException here.
            final double
                b = Double.parseDouble(items.get(i).getMetadata(key));
            
            term[i+1] = StrictMath.pow((b - mean), 2);
        }
        
        final List<ConstraintTerm>
            lorTerms = new ArrayList<>(2);
        
        // Lower bound term (type 2), then upper bound term (type 1).
        lorTerms.add(new ConstraintTerm(term, 2,
            varOffset * range.getMin().doubleValue()));

        lorTerms.add(new ConstraintTerm(term, 1,
            varOffset * range.getMax().doubleValue()));
        
        return lorTerms;
    }

    @Override
    public boolean isConfigured() {
        // Tracks only whether an expected mean is set, not whether configure was called, so this
        // can be true on an unconfigured constraint and false on a configured one.
        if (expectedMean == null)
            return false;
        else
            return true;
    }
    
    /**
     * Set the expected mean for this constraint.
     * @param argExpectedMean The expectedMean to set.
     */
    public void setExpectedMean(final BigDecimal argExpectedMean) {
        expectedMean = argExpectedMean;
    }

    /**
     * Set expected mean to null.
     */
    public void clearExpectedMean() {
        expectedMean = null;
    }
}
