/*
 * Clamps a Variable2 between optional lower and upper bounds given as strings. The constructor
 * chooses RangeBound for INTEGER and DOUBLE and NonNumericBounder for every other type, and both
 * get this object so they can call back into its clamping methods. boundVariable hands each value
 * to that bounder. A clamped value is a new variable built by withValue with the bound's text,
 * keeping the old name, title and sub-variables.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.evaluators.Variable2;

public class VariableBounds {
  private static final Collection<VariableType> NUMERIC_TYPES =
    new HashSet<VariableType>(Arrays.asList(new VariableType[] { VariableType.INTEGER, VariableType.DOUBLE }));

  /**
   * Returns the input unchanged when no bound is set, when it is BOOLEAN, or when its text does
   * not parse as a number, e.g. "abc"; otherwise it is range-clamped.
   */
  final Variable2 clampNumeric(Variable2 unbound, String lo, String hi) {
    if (lo == null && hi == null) {
      return unbound;
    }
    Validator.requireNonNull("unbound", unbound);
    if (VariableType.BOOLEAN.equals(unbound.getType())) {
      return unbound;
    }

    BigDecimal bd = null;
    try {
      bd = new BigDecimal(unbound.valueAsString());
    } catch (NumberFormatException nfx) {
    }
    if (bd != null)
      return clampToRange(unbound, lo, hi);
    return unbound;
  }

  final Variable2 clampToRange(Variable2 unbound, String lo, String hi) {
    if (lo == null && hi == null) {
      return unbound;
    }
    Validator.requireNonNull("unbound", unbound);

    Variable2 n = unbound;
    // The upper bound is tested first and, if applied, returned without testing the lower, e.g. 12
    // with bounds 0 and 10 becomes 10.
    if (hi != null && new BigDecimal(n.valueAsString()).compareTo(new BigDecimal(hi)) > 0) {
      n = withValue(n, hi);
    }
    if (n != unbound) {
      return n;
    }

    n = unbound;
    // The lower bound applies only if the upper did not, e.g. -3 with bounds 0 and 10 becomes 0.
    if (lo != null && new BigDecimal(n.valueAsString()).compareTo(new BigDecimal(lo)) < 0) {
      n = withValue(n, lo);
    }
    return n;
  }

  public VariableBounds(VariableType vType, String lo, String hi) {
    Validator.requireNonNull("type", vType);

    bounder =
      NUMERIC_TYPES.contains(vType) ?
        new RangeBound(this, lo, hi) :
        new NonNumericBounder(this, lo, hi);
  }

  public Variable2 boundVariable(Variable2 unbound) {
    Validator.requireNonNull("unbound", unbound);
    return bounder.bound(unbound);
  }

  private Variable2 withValue(Variable2 var, String bound) {
    Validator.requireNonNull("unbound", bound);
    Validator.requireNotEmpty("newValue", bound);
    Set<Variable2> subVars = var.getSubVariables();

    VariableType vType = var.getType();
    String value = bound;
    Validator.requireNonNull("var", var);
    Validator.requireNotEmpty("bound", value);
    VariableType tempType = null;
    // DOUBLE and STRING keep their type; other types follow the bound's scale, so "2.5" gives
    // DOUBLE and "3" gives INTEGER.
    if (VariableType.DOUBLE.equals(vType) || VariableType.STRING.equals(vType)) {
      tempType = vType;
    } else {
      BigDecimal bd = new BigDecimal(value);
      tempType = (bd.scale() > 0)
          ? VariableType.DOUBLE
          : VariableType.INTEGER;
    }
    Variable2 n = tempType.makeVariable(var.getName(), var.getTitle(), bound);
    // Sub-variables of the old value are carried onto the new one.
    if (!subVars.isEmpty()) {
      n.addAllSubVariables(subVars);
    }
    return n;
  }

  private final Bounder bounder;
}
