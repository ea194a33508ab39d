/*
 * Checks the value a RawScoreStdDevFunction computes from two metadata keys over the selected
 * items against a range. configure must run once to set the range and keys and build the function;
 * the getters and evaluate throw before that. evaluate stores the result, tests it, publishes a
 * ConstraintMessage and records the outcome, while validate checks one item's values for both
 * keys.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import pearson.distribution.Range;
import pearson.functions.FunctionType;
import pearson.functions.RawScoreStdDevFunction;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.selection.Item;

/**
 * Supports the computation of the standard deviation of raw scores using a RawScoreStdDevFunction.
 */
public class StandardDeviationConstraint extends AbstractConstraint {

  private static final String FUNCTION_NAME = "Standard Deviation";
  /**
   * Published when an item's value for pKey fails the number check; PBKEY_ERROR_CODE plays the
   * same role for pBKey.
   */
  public static final String PKEY_ERROR_CODE = "RSSDC001";
  public static final String PBKEY_ERROR_CODE = "RSSDC002";
  private boolean configured;
  /**
   * Null until evaluate has run once; getLastValue returns it and toString prints it.
   */
  private BigDecimal lastComputedValue;
  private final MessageDispatcher messageQueue;
  private String pBKey;
  private String pKey;
  private Range range;
  private RawScoreStdDevFunction stdDevFunction;

  public StandardDeviationConstraint(final MessageDispatcher messageQueue2) {
    if (messageQueue2 == null) {
      throw new IllegalArgumentException("Null: messageQueue");
    }
    this.messageQueue = messageQueue2;
  }

  private void checkConfigured() {
    if (!configured) {
      throw new IllegalStateException("This constraint has not been configured.");
    }
  }

  public void configure(final Range range, final String pKey, final String pBKey) {
    // Arguments are checked in the order range, pKey, pBKey before any field is written, so a
    // failed call leaves the instance unconfigured and retryable.
    if (configured) {
      throw new IllegalStateException("Already configured.");
    }
    if (range == null) {
      throw new NullPointerException("Null: range");
    }
    if (pKey == null) {
      throw new NullPointerException("Null: pKey");
    }
    if (pKey.isEmpty()) {
      throw new IllegalArgumentException("Empty: pKey");
    }
    if (pBKey == null) {
      throw new NullPointerException("Null: pBKey");
    }
    if (pBKey.isEmpty()) {
      throw new IllegalArgumentException("Empty: pBKey");
    }
    this.range = range;
    this.stdDevFunction = new RawScoreStdDevFunction(pKey, pBKey);
    this.pKey = pKey;
    this.pBKey = pBKey;
    configured = true;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;

    }

    // Equality and hashCode both use range, pKey and pBKey; swapping the two keys gives unequal
    // instances because each key is compared with its own counterpart.
    StandardDeviationConstraint other = (StandardDeviationConstraint) obj;
    if (pBKey != null ? !pBKey.equals(other.pBKey) : other.pBKey != null) {
      return false;
    }
    if (pKey != null ? !pKey.equals(other.pKey) : other.pKey != null) {
      return false;
    }
    if (range != null ? !range.equals(other.range) : other.range != null) {
      return false;
    }
    return true;
  }

  @Override
  public FunctionType getFunction() {
    checkConfigured();
    return this.stdDevFunction.getType();
  }

  @Override
  public BigDecimal getLastValue() {
    checkConfigured();
    return this.lastComputedValue;
  }

  @Override
  public List<String> getKeys() {
    checkConfigured();
    // Fixed-size list from Arrays.asList with pKey before pBKey; getAllKeys in the base class
    // returns this same list.
    return Arrays.asList(this.pKey, this.pBKey);
  }

  @Override
  public Range getRange() {
    checkConfigured();
    return this.range;
  }

  @Override
  public int hashCode() {
    int result = this.range != null ? this.range.hashCode() : 0;
    result = 31 * result + (this.pKey != null ? this.pKey.hashCode() : 0);
    result = 31 * result + (this.pBKey != null ? this.pBKey.hashCode() : 0);
    return result;
  }

  @Override
  public boolean evaluate(List<Item> selections) {
    checkConfigured();
    // The list, even an empty one, goes straight to the function, and the result overwrites
    // lastComputedValue before the range test.
    this.lastComputedValue = this.stdDevFunction.evaluate(selections);
    final boolean rangeSatisfied = range.contains(lastComputedValue);
    this.messageQueue
        .publish(new ConstraintMessage(MessageType.STATISTICAL_CONSTRAINT,
            String.format("%s {range=%s}", this.getClass().getSimpleName(), this.range), rangeSatisfied));
    // Adds to the inherited satisfied or unsatisfied count exposed through getMinimum and
    // getMaximum.
    recordResult(rangeSatisfied);
    return rangeSatisfied;
  }

  @Override
  public String toString() {
    return "[ExpectedStandardDeviationOfRawScoreConstraint: lastComputedValue=" + this.lastComputedValue + ", "
        + "range="
        + this.range + ", rawScoreStandardDeviationFunction=" + this.stdDevFunction.getType() + "]";
  }

  @Override
  public String getName() {
    return FUNCTION_NAME;
  }

  @Override
  public boolean validate(final Item item) {
    // Both keys are checked and reported separately even when the first fails, so one item can
    // yield two validation messages; the result is true only if both values pass isNumber.
    final String pKeyValue = item.getMetadata(this.pKey);
    boolean pKeyValid = ConstraintValidator.isNumber(pKeyValue);
    if (!pKeyValid) {
      ConstraintValidator.reportError(item, pKeyValue, this.pKey, PKEY_ERROR_CODE, this.messageQueue);
    }

    final String pBKeyValue = item.getMetadata(this.pBKey);
    boolean pBKeyValid = ConstraintValidator.isNumber(pBKeyValue);
    if (!pBKeyValid) {
      ConstraintValidator.reportError(item, pBKeyValue, this.pBKey, PBKEY_ERROR_CODE, this.messageQueue);
    }
    return pKeyValid && pBKeyValid;
  }
}
