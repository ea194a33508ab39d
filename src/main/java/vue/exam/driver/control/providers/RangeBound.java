package vue.exam.driver.control.providers;

import vue.exam.driver.control.evaluators.Variable2;

/**
 * Bounder for numeric variables: the value is clamped to the range.
 */
final class RangeBound implements Bounder {

  @Override
  public final Variable2 bound(Variable2 unbound) {
    // The limits are passed on as the given strings; the owning VariableBounds does the clamping.
    return owner.clampToRange(unbound, minimum, maximum);
  }

  RangeBound(VariableBounds owner, String minimum, String maximum) {
    this.owner = owner;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  private final VariableBounds owner;
  private final String minimum;
  private final String maximum;
}
