/*
 * Bounder for variable types other than INTEGER and DOUBLE; it clamps only when the value's text
 * parses as a number.
 */
package vue.exam.driver.control.providers;

import vue.exam.driver.control.evaluators.Variable2;

final class NonNumericBounder implements Bounder {

  @Override
  public final Variable2 bound(Variable2 unbound) {
    return owner.clampNumeric(unbound, minimum, maximum);
  }

  NonNumericBounder(VariableBounds owner, String minimum, String maximum) {
    this.owner = owner;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  private final VariableBounds owner;
  private final String minimum;
  private final String maximum;
}
