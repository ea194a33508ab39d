/*
 * Exposes the cut score of a shared ThresholdBranch as the CUTSCORE variable, in the branch's
 * declared type.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class CutScoreEvaluator implements Evaluator {
  private final ThresholdBranch source;
  
  final PassFailEvaluatorFactory owner;
  
  CutScoreEvaluator(PassFailEvaluatorFactory owner, ThresholdBranch thresholdBranch) {
    this.owner = owner;
    this.source = thresholdBranch;
  }
  
  @Override
  public Variable2 compute(ProviderDescriptor providerDescriptor) {
    // An INTEGER type goes through intValue(), which drops the fraction of a Double threshold,
    // e.g. 65.7 becomes 65; every other type yields a decimal built from the double's string form.
    if (VariableType.INTEGER.equals(source.variableType))
      return new IntegerVariable("CUTSCORE", source.threshold
        .intValue());
    return new DecimalVariable("CUTSCORE", 
      Double.toString(source.threshold.doubleValue()));
  }
  
  @Override
  public String getVariableName() {
    return "CUTSCORE";
  }
}
