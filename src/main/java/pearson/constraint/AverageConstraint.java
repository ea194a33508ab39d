/*
 * Checks one numeric metadata key over the selected items against a range. configure stores the
 * key and range and builds the AverageFunction once; the getters and evaluate throw until then.
 * evaluate computes a value, tests it against the range, publishes a ConstraintMessage and bumps
 * the inherited satisfied or unsatisfied counter, while validate screens one item's value and
 * buildTerms turns the key and range into two weighted terms.
 */
package pearson.constraint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import pearson.distribution.Range;
import pearson.functions.AverageFunction;
import pearson.functions.FunctionType;
import pearson.messages.MessageDispatcher;
import pearson.messages.MessageType;
import pearson.selection.Item;

/**
 * Constrains the average value of a metadata key over the selected items.
 */
public class AverageConstraint extends AbstractConstraint {

  /**
   * Attached to the ValidationMessage that validate publishes when an item's value fails the
   * number check.
   */
  public static final String ERROR_CODE = "AC001";

  private AverageFunction averageFunction;
  private boolean configured;
  private BigDecimal lastComputedValue;
  private String key;
  private MessageDispatcher messageQueue;
  private Range range;
  private static final String FUNCTION_NAME = "Average";

  public AverageConstraint(MessageDispatcher messageQueue) {
    if (messageQueue == null)
      throw new IllegalArgumentException("Null: messageQueue");
    this.messageQueue = messageQueue;
  }

  /**
   * Throws if this instance has not been configured.
   */
  public void checkConfigured() {
    if (!configured)
      throw new IllegalStateException(
          "This constraint has not been configured.");
  }

  /**
   * Configures the instance. This method <b>must be called</b> before using any
   * other method.
   *
   * @param range Required {@code Range} instance.
   * @param key   Required {@code String} (not {@code null}, not empty). The name
   *              of the metadata element key.
   */
  public void configure(Range range, String key) {
    // A second call is rejected, so key, range and function never change once set. All checks run
    // before any field is written, so a rejected call leaves the instance unconfigured.
    if (configured)
      throw new IllegalStateException("Already configured.");
    if (key == null)
      throw new NullPointerException("Null: key");
    if (key.isEmpty())
      throw new IllegalArgumentException("Empty: key");
    if (range == null) {
      throw new IllegalArgumentException("Null: range");
    }
    this.range = range;
    this.key = key;
    averageFunction = new AverageFunction(key);
    configured = true;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;

    // Equality uses only key and range, so instances configured alike are equal whatever their
    // last computed values; two unconfigured instances are equal too.
    AverageConstraint other = (AverageConstraint) obj;
    if ((key != null) ? !key.equals(other.key) : (other.key != null))
      return false;
    return (range != null) ? range.equals(other.range) : (other.range == null);
  }

  @Override
  public FunctionType getFunction() {
    checkConfigured();
    return averageFunction.getType();
  }

  @Override
  public BigDecimal getLastValue() {
    checkConfigured();
    return lastComputedValue;
  }

  @Override
  public List<ConstraintTerm> buildTerms(List<Item> items, int itemPos) {
    // Slot 0 stays 0.0 and item i lands in slot i + 1. Double.parseDouble throws on a missing or
    // non-numeric value; validate is the check that reports such items.
    double[] values = new double[items.size() + 1];
    for (int i = 0; i < items.size(); i++) {
      values[i + 1] = Double.parseDouble(items.get(i).getMetadata(key));
    }
    List<ConstraintTerm> terms = new ArrayList<>(2);
    // Both weights scale a range bound by itemPos: with itemPos 3 and a range of 10 to 20, the
    // order-2 term gets 30.0 and the order-1 term 60.0.
    terms.add(new ConstraintTerm(values, 2, itemPos * range.getMin().doubleValue()));
    terms.add(new ConstraintTerm(values, 1, itemPos * range.getMax().doubleValue()));
    return terms;
  }

  @Override
  public boolean isConfigured() {
    return configured;
  }

  @Override
  public List<String> getKeys() {
    checkConfigured();
    return Arrays.asList(key);
  }

  @Override
  public Range getRange() {
    checkConfigured();
    return this.range;
  }

  @Override
  public int hashCode() {
    int result = (key != null) ? key.hashCode() : 0;
    result = 31 * result + ((range != null) ? range.hashCode() : 0);
    return result;
  }

  @Override
  public boolean evaluate(List<Item> selections) {
    checkConfigured();
    // An empty list fails at once, with no message published, no result recorded and
    // lastComputedValue unchanged.
    if (selections.isEmpty())
      return false;
    lastComputedValue = this.averageFunction.evaluate(selections);
    final boolean rangeSatisfied = range.contains(lastComputedValue);
    this.messageQueue.publish(new ConstraintMessage(MessageType.STATISTICAL_CONSTRAINT,
        String.format("%s {range=%s}", this.getClass().getSimpleName(), range), rangeSatisfied));
    recordResult(rangeSatisfied);
    return rangeSatisfied;
  }

  @Override
  public String toString() {
    return "[AverageConstraint: lastComputedValue=" + lastComputedValue + ", range=" + range + ", averageFunction="
        + averageFunction.getType() + "]";
  }

  @Override
  public String getName() {
    return FUNCTION_NAME;
  }

  @Override
  public boolean validate(Item item) {
    // A null value fails the check and is reported as not specified; any other non-numeric string
    // is reported with its text quoted.
    final String metaValue = item.getMetadata(this.key);
    boolean successful = ConstraintValidator.isNumber(metaValue);
    if (!successful) {
      ConstraintValidator.reportError(item, metaValue, this.key, ERROR_CODE, this.messageQueue);
    }
    return successful;
  }
}
