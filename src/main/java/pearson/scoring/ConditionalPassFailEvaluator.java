/*
 * Produces the GRADE variable by evaluating a condition provider and choosing the pass or fail
 * value. Either value may be a literal or a ${NAME} reference resolved through the owning engine's
 * context.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

final class ConditionalPassFailEvaluator
  implements Evaluator
{
  private final vue.exam.driver.control.providers.ConditionProvider condition;
  private final String failValue;
  private final String passValue;
  /**
   * Counts nested compute calls made while the condition is being evaluated.
   */
  private int recursionDepth;
  final ConditionalPassFailGradeEngine owner;
  
  ConditionalPassFailEvaluator(ConditionalPassFailGradeEngine owner, vue.exam.driver.control.providers.ConditionProvider conditionProvider, String failValue, String passValue)
  {
    this.owner = owner;
    Validator.requireNonNull("evaluator", conditionProvider);
    Validator.requireNonNull("passValue", passValue);
    Validator.requireNonNull("failValue", failValue);
    condition = conditionProvider;
    this.passValue = passValue;
    this.failValue = failValue;
  }
  
  @Override
  public final vue.exam.driver.control.evaluators.Variable2 compute(vue.exam.driver.control.providers.ProviderDescriptor gen)
  {
    // Reentry is allowed up to three nested levels and the fourth throws; the counter is reset to
    // 0 after evaluate returns, not decremented.
    if (recursionDepth > 2) {
      throw new RuntimeException("Recursion detected in ConditionalPassFail while evaluating the GRADE variable.");
    }
    recursionDepth += 1;
	  vue.exam.driver.control.providers.TriState result = condition.evaluate(null);
    recursionDepth = 0;
    // An UNDETERMINED result cannot be mapped to pass or fail, so it throws with the condition's
    // formatted text.
    if (vue.exam.driver.control.providers.TriState.UNDETERMINED.equals(result)) {
      throw new IllegalStateException(new StringBuilder().append("Unable to evaluate condition: ").append(condition.formattedCondition(null)).toString());
    }
    String gradeResult = vue.exam.driver.control.providers.TriState.TRUE.equals(result) ? resolveValue(passValue) : resolveValue(failValue);
    return new vue.exam.driver.control.evaluators.StringVariable("GRADE",gradeResult);
  }
  
  private String resolveValue(String value)
  {
    String resolved = value;
    // A value is resolved only when it both starts with "${" and ends with "}": "${SCALEDSCORE}"
    // looks up SCALEDSCORE, while "pass" or "${X" are returned as written; a reference with no
    // value throws.
    if ((value.startsWith("${")) && (value.endsWith("}")))
    {
      String varName = value.substring(2, value.length() - 1);
      vue.exam.driver.control.evaluators.Variable2 resolvedVar;
      if ((resolvedVar = owner.getContext().evaluateVariable(varName)) == null) {
        throw new RuntimeException(new StringBuilder().append("Unable to calculate variable '").append(varName).append("' for '").append(owner.getContext().getName()).append("' node").toString());
      }
      resolved = resolvedVar.valueAsString();
    }
    return resolved;
  }
  
  @Override
  public final String getVariableName()
  {
    return "GRADE";
  }
}
