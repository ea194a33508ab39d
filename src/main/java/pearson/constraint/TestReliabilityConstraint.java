/*
 * Statistical constraint that checks whether a test reliability value, computed from two item
 * metadata keys, falls within a range. An instance is built with a message dispatcher and
 * configured exactly once; after that, evaluate and the getters may be called. Getters and
 * evaluate throw IllegalStateException before configure. evaluate computes the value through
 * TestReliabilityFunction, keeps it as the last value, publishes a ConstraintMessage carrying the
 * pass flag, and records the outcome with the base class. validate checks that each item holds
 * numbers under both keys and reports each one that does not.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import pearson.functions.FunctionType;
import pearson.functions.TestReliabilityFunction;
import pearson.selection.Item;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.distribution.Range;

/**
 * Restricts the test reliability.
 */
public class TestReliabilityConstraint extends AbstractConstraint {
    /**
     * Error identifiers handed to ConstraintValidator.reportError, so a report shows which key's
     * value was bad: this one for pKey, the next for bKey.
     */
    public final static String PKEY_ID = "TRC001";

    public final static String BKEY_ID = "TRC002";
    
    /** Name of this constraint. */
    private final static String NAME = "Test Reliability";

    /** True if this constraint has been configured. */
    private boolean configured;

    /** The last computed value from evaluate. */
    private BigDecimal
        lastComputedValue;

    /** Message queue to which to post messages. */
    private final MessageDispatcher
        messageQueue;

    /** The range of values the parameter must be within. */
    private Range
        range;

    /** Computes test reliabilty.  Null if not configured. */
    private TestReliabilityFunction
        testReliabilityFunction;

    /** The node that specifies the proportion correct P given theta.*/
    private String pKey;
    
    /** The node that specifies the proportion correct P at the cut B. */
    private String bKey;
    
    @Override
    public String getName() {
        return TestReliabilityConstraint.NAME;
    }
    
    /**
     * The dispatcher is required up front because both evaluate and validate publish to it; a null
     * is rejected here rather than at first use.
     */
    public TestReliabilityConstraint(final MessageDispatcher
            argMessageQueue) {

        if (argMessageQueue == null)
            throw new IllegalArgumentException(
                "Null: messageQueue");

        messageQueue = argMessageQueue;
    }

    /**
     * Guard used by evaluate and every getter except getName; validate and toString do not call
     * it.
     */
    private void ensureConfigured() {
        if (!configured)
            throw new IllegalStateException(
                "This constraint has not been configured.");
    }
    
    /**
     * Configuration is one-shot: a second call throws IllegalStateException even with identical
     * arguments. Every check runs before any field is assigned, so a rejected call leaves the
     * object unconfigured and configure can be tried again. The b-key errors name it "pBKey".
     */
    public void configure(final Range argRange,
            final String argPKey, final String argBKey) {
        if (configured)
            throw new IllegalStateException("Already configured.");

        if (argRange == null)
            throw new NullPointerException(
                "Null: range");

        if (argPKey == null)
            throw new NullPointerException(
                "Null: pKey");

        if (argPKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: pKey");
        
        if (argBKey == null)
            throw new NullPointerException(
                "Null: pBKey");

        if (argBKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: pBKey");

        range = argRange;
        testReliabilityFunction =
                new TestReliabilityFunction(argPKey, argBKey);
        pKey = argPKey;
        bKey = argBKey;
        
        // The flag is set last, so ensureConfigured passes only once range, keys and function are
        // all in place.
        configured = true;
    }
    
    /**
     * Compares only bKey, pKey and range, each null-safe. The last computed value is not compared,
     * so two constraints with the same settings are equal whatever their evaluation history; two
     * unconfigured instances are also equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TestReliabilityConstraint other =
                (TestReliabilityConstraint) obj;
        
        if (bKey == null) {
            if (other.bKey != null)
                return false;
        }
        else if (!bKey.equals(other.bKey))
            return false;
        
        if (pKey == null) {
            if (other.pKey != null)
                return false;
        }
        else if (!pKey.equals(other.pKey))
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

        // The type is taken from the reliability function rather than a fixed constant.
        return testReliabilityFunction.getType();
    }

    @Override
    public BigDecimal getLastValue() {
        ensureConfigured();

        // Stays null until evaluate has run once.
        return lastComputedValue;
    }

    @Override
    public List<String> getKeys() {
        ensureConfigured();

        // Keys are returned in pKey, bKey order.
        return Arrays.asList(pKey, bKey);
    }

    @Override
    public Range getRange() {
        ensureConfigured();

        return range;
    }

    /**
     * Uses the same three fields as equals, so equal constraints hash alike; an unconfigured
     * instance hashes to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + ((pKey == null) ? 0 : pKey.hashCode());
        result = prime * result + ((bKey == null) ? 0 : bKey.hashCode());

        return result;
    }

    /**
     * Returns true if the constraint passes, i.e. the test reliability
     * is within the range.
     * @param argTests All the items on the test that have been presented.
     * @return True if the constraint passes, i.e. the test reliability is
     * within the range.
     */
    @Override
    public boolean evaluate(final List<Item> argTests) {
        ensureConfigured();

        // The item list is passed on unchecked; what happens with an empty list is left to the
        // function.
        lastComputedValue = testReliabilityFunction.evaluate(argTests);
        
        final boolean
            passed = (range.contains(lastComputedValue));
        
        // A message goes out on every evaluation, pass or fail. Its text names the keys and range
        // but not the computed value.
        messageQueue.publish(new ConstraintMessage(
            MessageType.STATISTICAL_CONSTRAINT,
            String.format("%s {pKey=%s, bKey=%s, range=%s}",
                getClass().getSimpleName(),
                pKey, bKey,
                range),
            passed));

        // The outcome is handed to the base class only after the message has been published.
        recordResult(passed);
        
        return passed;
    }

    /**
     * Reads the function's type, which exists only after configure, so this needs the constraint
     * to be configured.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("[TestReliabilityConstraint: lastComputedValue=");
        builder.append(lastComputedValue);
        builder.append(", range=");
        builder.append(range);
        builder.append(", testReliabilityFunction=");
        builder.append(testReliabilityFunction.getType());
        builder.append("]");
        
        return builder.toString();
    }

    /**
     * Both keys are checked even when the first fails, so an item bad in both gets two separate
     * error reports.
     */
    @Override
    public boolean validate(final Item item) {
        final String
            pValue = item.getMetadata(pKey);

        final boolean
            pValid = ConstraintValidator.isNumber(pValue);
        
        if (!pValid) {
            ConstraintValidator.reportError(item, pValue, pKey,
                PKEY_ID, messageQueue);
        }
        
        final String
            bValue = item.getMetadata(bKey);
        
        final boolean
            bValid = ConstraintValidator.isNumber(bValue);
        
        if (!bValid) {
            ConstraintValidator.reportError(item, bValue, bKey,
                BKEY_ID, messageQueue);
        }

        // Valid only when both values parse as numbers.
        return pValid && bValid;
    }
}
