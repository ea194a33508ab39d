package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * What the theta CAT stopping rule reads: the number of scored items answered so far, the current
 * theta (the variable named in the rule's parameters) and the initial theta
 * ({@link IrtEvaluator#INITIAL_THETA}), both from the evaluation context.
 */
final class ThetaStoppingRuleEvaluator
{
  private final ThetaCatEvaluatorFactory evaluator;
  private final String thetaVariableName;

  /**
   * A null evaluator or an empty variable name fails here at construction rather than at the first
   * read.
   */
  ThetaStoppingRuleEvaluator(ThetaCatEvaluatorFactory evaluator, String thetaVariableName)
  {
    Validator.requireNonNull("evaluator", evaluator);
    Validator.requireNotEmpty("thetaVariableName", thetaVariableName);
    this.evaluator = evaluator;
    this.thetaVariableName = thetaVariableName;
  }

  final int getItemCount()
  {
    int count = 0;
    for (SequenceItem item : evaluator.getFilteredItems()) {
      // Unlike the theta estimate, items here need no IRT statistics to be counted. The count is
      // recomputed on every call.
      if (item.isScored() && item.isComplete()) {
        count++;
      }
    }
    return count;
  }

  final double getInitialTheta()
  {
    // The initial theta must also be a DOUBLE variable in the context, or this throws.
    return decimalValue(IrtEvaluator.INITIAL_THETA);
  }

  final double getTheta()
  {
    return decimalValue(thetaVariableName);
  }

  private double decimalValue(String name)
  {
    Variable2 variable;
    // A missing variable is an error, not a default, and the message names the variable.
    if ((variable = evaluator.getContext().evaluateVariable(name)) == null) {
      throw new IllegalStateException("Theta CAT Evaluator requires an evaluation provider that can return an " + name + " value.");
    }
    // The value must be a DOUBLE variable; any other type is rejected before the cast.
    if (!variable.getType().equals(VariableType.DOUBLE)) {
      throw new IllegalStateException("Theta CAT Evaluator requires an evaluation provider that can return the " + name + " value as a decimal.");
    }
    return ((DecimalVariable) variable).doubleValue();
  }
}
