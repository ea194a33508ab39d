/*
 * Requires test information, computed from three item parameter keys, to lie inside a separate
 * range at each of several theta values. configure sets the three keys and the array of
 * theta-and-range values once. evaluate then builds a TestInformationFunction per theta, stops at
 * the first value outside its range, publishes a statistical-constraint message and records the
 * result. validate checks that each item holds numbers under all three keys.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import pearson.distribution.Range;
import pearson.functions.FunctionType;
import pearson.functions.TestInformationFunction;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.selection.Item;

public class TestInformationConstraint extends AbstractConstraint {
    @Override
    public String getName() {
        return TEST_INFORMATION_NAME;
    }

    /**
     * A dispatcher is required because evaluate and validate both publish through it.
     */
    public TestInformationConstraint(MessageDispatcher messageQueue) {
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
     * @param aKey The A key.
     * @param bKey The B key.
     * @param cKey The C key.
     * @param testInformationValues The test information values.
     */
    public void configure(String aKey, String bKey, String cKey, TestInformationValue[] testInformationValues) {
        // Each key is checked for null, then for empty, in a, b, c order. The values array
        // reference is stored as given.
        if (configured) {
            throw new IllegalStateException("Already configured.");
        }

        if (aKey == null) {
            throw new NullPointerException("Null: aKey");
        }

        if (aKey.isEmpty()) {
            throw new IllegalArgumentException("Empty: aKey");
        }

        if (bKey == null) {
            throw new NullPointerException("Null: bKey");
        }

        if (bKey.isEmpty()) {
            throw new IllegalArgumentException("Empty: bKey");
        }

        if (cKey == null) {
            throw new NullPointerException("Null: cKey");
        }

        if (cKey.isEmpty()) {
            throw new IllegalArgumentException("Empty: cKey");
        }

        this.aKey = aKey;
        this.bKey = bKey;
        this.cKey = cKey;
        this.testInformationValues = testInformationValues;

        configured = true;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TestInformationConstraint tfc = (TestInformationConstraint)o;
        if (aKey != null ? !aKey.equals(tfc.aKey) : tfc.aKey != null) {
            return false;
        }

        if (bKey != null ? !bKey.equals(tfc.bKey) : tfc.bKey != null) {
            return false;
        }

        if (cKey != null ? !cKey.equals(tfc.cKey) : tfc.cKey != null) {
            return false;
        }

        // Arrays are compared element by element, and hashCode uses Arrays.hashCode to match.
        if (!Arrays.equals(testInformationValues, tfc.testInformationValues)) {
            return false;
        }
        
        return true;
    }

    @Override
    public FunctionType getFunction() {
        ensureConfigured();
        return FunctionType.TEST_INFORMATION;
    }

    @Override
    public BigDecimal getLastValue() {
        // No single value is kept, since evaluate produces one information value per theta and
        // discards each after its range check.
        return null;
    }

    @Override
    public List<String> getKeys() {
        ensureConfigured();
        return Arrays.asList(aKey, bKey, cKey);
    }

    @Override
    public Range getRange() {
        ensureConfigured();
        // Bounds live per theta in the test information values, so there is no single range, and
        // callers get null after the configuration check.
        return null;
    }

    public TestInformationValue[] getTestInformationValues() {
        ensureConfigured();
        return testInformationValues;
    }

    public int hashCode() {
        int result = ((aKey != null ? aKey.hashCode() : 0) * 31) + (bKey != null ? bKey.hashCode() : 0);
        result = (result * 31) + (cKey != null ? cKey.hashCode() : 0);
        result = (result * 31) + (testInformationValues != null ? Arrays.hashCode(testInformationValues) : 0);
        return result;
    }

    @Override
    public boolean evaluate(List<Item> items) {
        ensureConfigured();

        // Starts true, so an empty values array passes without building any function.
        boolean result = true;
        // Visit each test information value and check constraint adherence.
        for (TestInformationValue info : testInformationValues) {
            // Each theta gets its own function, since theta is a constructor argument.
            TestInformationFunction function = new TestInformationFunction(new BigDecimal(info.getTheta()), aKey, bKey, cKey);
            BigDecimal testInformation = function.evaluate(items);
            Range range = info.getRange();
            // Bounds are inclusive: with a range of 5 to 10, values of 5 and 10 pass and 4.9
            // fails. The loop breaks on the first failure, so later thetas are not evaluated.
            if (testInformation.compareTo(range.getMin()) < 0 || testInformation.compareTo(range.getMax()) > 0) {
                result = false;
                break;
            }
        }

        // The message names the three keys but not the failing theta.
        messageQueue.publish(new ConstraintMessage(MessageType.STATISTICAL_CONSTRAINT,
                                                   String.format("%s {a=%s, b=%s, c=%s}",
                                                                 this.getClass().getSimpleName(),
                                                                 aKey,
                                                                 bKey,
                                                                 cKey),
                                                   result));
        recordResult(result);

        return result;
    }

    @Override
    public String toString() {
        return "[TestInformationConstraint: aKey=" + aKey
               + ", bKey=" + bKey
               + ", cKey=" + cKey
               + ", testInformationValues=" + Arrays.toString(testInformationValues) + "]";
    }

    @Override
    public boolean validate(Item item) {
        String itemValue = item.getMetadata(aKey);
        // All three keys are checked even after a failure, so each bad key is reported with its
        // own id. A numeric a key with non-numeric b and c keys yields TIC002 and TIC003 reports.
        boolean result1 = ConstraintValidator.isNumber(itemValue);
        if (!result1) {
            ConstraintValidator.reportError(item, itemValue, aKey, TIC001_ID, messageQueue);
        }

        itemValue = item.getMetadata(bKey);
        boolean result2 = ConstraintValidator.isNumber(itemValue);
        if (!result2) {
            ConstraintValidator.reportError(item, itemValue, bKey, TIC002_ID, messageQueue);
        }

        itemValue = item.getMetadata(cKey);
        boolean result3 = ConstraintValidator.isNumber(itemValue);
        if (!result3) {
            ConstraintValidator.reportError(item, itemValue, cKey, TIC003_ID, messageQueue);
        }

        return result1 & result2 & result3;
    }

    /**
     * Error ids for non-numeric a, b and c values respectively.
     */
    public static final String TIC001_ID = "TIC001";
    public static final String TIC002_ID = "TIC002";
    public static final String TIC003_ID = "TIC003";

    private static final String TEST_INFORMATION_NAME = "Test Information";

    private String aKey;
    private String bKey;
    private String cKey;

    private boolean configured;
    private MessageDispatcher messageQueue;
    private TestInformationValue[] testInformationValues;
}
