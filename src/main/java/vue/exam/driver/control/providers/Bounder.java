package vue.exam.driver.control.providers;

import vue.exam.driver.control.evaluators.Variable2;

/**
 * Keeps a variable's value within its declared bounds.
 */
interface Bounder {
  /**
   * Returns the variable with its value brought within the bounds this bounder keeps.
   */
  Variable2 bound(Variable2 unbound);
}
