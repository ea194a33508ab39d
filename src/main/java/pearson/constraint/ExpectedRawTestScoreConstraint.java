package pearson.constraint;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import pearson.functions.FunctionType;
import pearson.functions.RawTestScoreFunction;
import pearson.selection.Item;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.distribution.Range;

/**
 * Restricts the expected raw test score to be within the specified range.
 * <br><br>
 * To use, can be configured by calling configure, then use
 * evaluate(List items) to check the constraint for a list of items.
 */
public class ExpectedRawTestScoreConstraint extends AbstractConstraint {
    /**
     * Identifiers passed to the validator when the a, b or c value of an item is not a number.
     */
    public final static String A_KEY_ID = "RTSC001";
    public final static String B_KEY_ID = "RTSC002";
    public final static String C_KEY_ID = "RTSC003";
    
    /** Name of this constraint. */
    private final static String NAME = "Raw Score";
    
    /** True if this constraint has been configured. */
    private boolean configured;

    /** The node that specifies the a parameter in the item database.*/
    private String aKey;
    
    /** The node that specifies the b parameter in the item database. */
    private String bKey;
    
    /** The node that specifies the c parameter in the item database. */
    private String cKey;
    
    /** Theta specifying the ability for which we will compute raw score. */
    private BigDecimal theta;
    
    /** The last computed value from evaluate. */
    private BigDecimal
        lastComputedValue;

    /** Message queue to which to post messages. */
    private final MessageDispatcher
        messageQueue;

    /** The range of values the expected raw score must be within. */
    private Range
        range;
    
    /** Computes the expected raw score for a test. */
    private RawTestScoreFunction
        rawScoreFunction;

    
    @Override
    public String getName() {
        return ExpectedRawTestScoreConstraint.NAME;
    }
    
    public ExpectedRawTestScoreConstraint(final MessageDispatcher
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
     * May be called once only. All three keys must be non-null and non-empty; theta and range must
     * be non-null.
     */
    public void configure(String argAKey, String argBKey, String argCKey,
            BigDecimal argTheta, Range argRange) {
        if (configured)
            throw new IllegalStateException("Already configured.");

        if (argAKey == null)
            throw new NullPointerException(
                "Null: aKey");

        if (argAKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: aKey");
        
        if (argBKey == null)
            throw new NullPointerException(
                "Null: bKey");
        
        if (argBKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: bKey");

        if (argCKey == null)
            throw new NullPointerException(
                "Null: cKey");
        
        if (argCKey.isEmpty())
            throw new IllegalArgumentException(
                "Empty: cKey");

        if (argTheta == null)
            throw new NullPointerException(
                "Null: theta");

        if (argRange == null)
            throw new NullPointerException(
                "Null: range");

        aKey = argAKey;
        bKey = argBKey;
        cKey = argCKey;
        theta = argTheta;
        range = argRange;
        rawScoreFunction = new RawTestScoreFunction(argTheta, argAKey, argBKey, argCKey);
        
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
        final ExpectedRawTestScoreConstraint other =
                (ExpectedRawTestScoreConstraint) obj;
        
        if (aKey == null) {
            if (other.aKey != null)
                return false;
        }
        else if (!aKey.equals(other.aKey))
            return false;
        
        if (bKey == null) {
            if (other.bKey != null)
                return false;
        }
        else if (!bKey.equals(other.bKey))
            return false;
        
        if (cKey == null) {
            if (other.cKey != null)
                return false;
        }
        else if (!cKey.equals(other.cKey))
            return false;
        
        if (range == null) {
            if (other.range != null)
                return false;
        }
        else if (!range.equals(other.range))
            return false;
        
        // Theta uses compareTo, so 1.0 and 1.00 are equal here; hashCode strips trailing zeros
        // to match.
        if (theta == null) {
            if (other.theta != null)
                return false;
        }
        else if (theta.compareTo(other.theta) != 0)
            return false;
        
        return true;
    }

    @Override
    public FunctionType getFunction() {
        ensureConfigured();

        // Returned directly rather than read from the function object.
        return FunctionType.RAW_TEST_SCORE;
    }

    @Override
    public BigDecimal getLastValue() {
        ensureConfigured();

        return lastComputedValue;
    }

    @Override
    public List<String> getKeys() {
        ensureConfigured();

        // Only the three item keys; theta is added by getAllKeys.
        return Arrays.asList(aKey, bKey, cKey);
    }
    
    @Override
    public List<String> getAllKeys() {
        ensureConfigured();

        // Adds theta as plain text, e.g. 1E+1 becomes "10", so it reads as a number rather than
        // exponent notation.
        return Arrays.asList(aKey, bKey, cKey, theta.toPlainString());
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
        
        result = prime * result + ((aKey == null) ? 0 : aKey.hashCode());
        result = prime * result + ((bKey == null) ? 0 : bKey.hashCode());
        result = prime * result + ((cKey == null) ? 0 : cKey.hashCode());
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + ((theta == null) ? 0 : theta.stripTrailingZeros().hashCode());

        return result;
    }

    /**
     * Returns true if the constraint passes, i.e. the expected raw score is
     * within the range.
     * @param argTests All the items on the test that have been presented.
     * @return True if the constraint passes, i.e. the expected raw score is
     * within the range.
     */
    @Override
    public boolean evaluate(final List<Item> argTests) {
        ensureConfigured();
        
        lastComputedValue = rawScoreFunction.evaluate(argTests);

        final boolean
            passed = (range.contains(lastComputedValue));
        
        messageQueue.publish(new ConstraintMessage(
            MessageType.STATISTICAL_CONSTRAINT,
            String.format("%s {a=%s, b=%s, c=%s, theta=%s, range=%s}",
                getClass().getSimpleName(),
                aKey, bKey, cKey, theta,
                range),
            passed));

        recordResult(passed);
        
        return passed;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("[ExpectedRawTestScoreConstraint: aKey=");
        builder.append(aKey);
        builder.append(", bKey=");
        builder.append(bKey);
        builder.append(", cKey=");
        builder.append(cKey);
        builder.append(", theta=");
        builder.append(theta);
        builder.append(", lastComputedValue=");
        builder.append(lastComputedValue);
        builder.append(", range=");
        builder.append(range);
        builder.append("]");
        
        return builder.toString();
    }

    @Override
    public boolean validate(final Item item) {
        // Every key is checked even after a failure so each bad value gets its own report.
        boolean isValid = true;
        
        final String
            aValue =  item.getMetadata(aKey);
        
        final boolean
            aValid = ConstraintValidator.isNumber(aValue);
        
        if (!aValid) {
            ConstraintValidator.reportError(item, aValue, aKey,
                A_KEY_ID, messageQueue);
            isValid = false;
        }

        final String
            bValue =  item.getMetadata(bKey);
        
        final boolean
            bValid = ConstraintValidator.isNumber(bValue);
        
        if (!bValid) {
            ConstraintValidator.reportError(item, bValue, bKey,
                B_KEY_ID, messageQueue);
            isValid = false;
        }

        final String
            cValue =  item.getMetadata(cKey);
        
        final boolean
            cValid = ConstraintValidator.isNumber(cValue);
        
        if (!cValid) {
            ConstraintValidator.reportError(item, cValue, cKey,
                C_KEY_ID, messageQueue);
            isValid = false;
        }

        return isValid;
    }
}
