package pearson.scoring;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class GradeEvaluator implements Evaluator {
  private final ThresholdBranch source;
  
  /**
   * The owner is not kept. The value is resolved from the branch again on every compute call.
   */
  GradeEvaluator(PassFailEvaluatorFactory owner, ThresholdBranch source) {
    this.source = source;
  }
  
  @Override
  public Variable2 compute(ProviderDescriptor providerDescriptor) {
    // The grade is the branch's pass or fail value for the current input variable.
    return new StringVariable("GRADE", ThresholdBranch.resolveValue(source));
  }
  
  @Override
  public String getVariableName() {
    return "GRADE";
  }
}
