/*
 * Holds one threshold rule and resolves it: the named variable is evaluated in the factory's
 * context and compared with the threshold to pick the pass or fail value.
 */
package pearson.scoring;

import java.math.BigDecimal;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;

final class ThresholdBranch
{
  final PassFailEvaluatorFactory engine;
  final String variableName;
  final Double threshold;
  final VariableType variableType;
  final String passValue;
  final String failValue;
  
  ThresholdBranch(PassFailEvaluatorFactory engine, String variableName, Double threshold, VariableType variableType, String passValue, String failValue)
  {
    this.engine = engine;
    this.variableName = variableName;
    this.threshold = threshold;
    this.variableType = variableType;
    this.passValue = passValue;
    this.failValue = failValue;
  }
  
  // Pass when the evaluated variable reaches the threshold, fail otherwise
  static String resolveValue(ThresholdBranch branch)
  {
    Variable2 value;
    // A variable that evaluates to null stops scoring with an exception naming both the variable
    // and the node.
    if ((value = branch.engine.getContext().evaluateVariable(branch.variableName)) == null) {
      throw new RuntimeException("Unable to calculate variable '" + branch.variableName
        + "' for '" + branch.engine.getContext().getName() + "' node");
    }
    String result;
    if (VariableType.INTEGER.equals(branch.variableType)) {
      // For INTEGER the threshold is truncated, so 69.9 becomes 69 and a value of 69 passes;
      // values equal to the threshold pass in both branches.
      if (new BigDecimal(value.valueAsString()).compareTo(new BigDecimal(branch.threshold.intValue())) != -1) {
        return branch.passValue;
      }
      result = branch.failValue;
    } else {
      if (new BigDecimal(value.valueAsString()).compareTo(new BigDecimal(branch.threshold.toString())) == -1) {
        return branch.failValue;
      }
      result = branch.passValue;
    }
    return result;
  }
}
