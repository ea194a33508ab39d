/*
 * Publishes the estimator's last convergence failure text as the LAST_FAILED_CONVERGENCE string
 * variable.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class LastConvergenceFailureEvaluator implements Evaluator
{
  /**
   * Read on every compute call; this evaluator keeps no copy of the value.
   */
  private final ThetaEstimator convergenceTracker;
  
  LastConvergenceFailureEvaluator(ThetaEstimator r)
  {
    convergenceTracker = r;
  }
  
  @Override
  public final Variable2 compute(ProviderDescriptor gen)
  {
    return new StringVariable("LAST_FAILED_CONVERGENCE",convergenceTracker.getLastConvergenceFailure());
  }
  
  @Override
  public final String getVariableName()
  {
    return "LAST_FAILED_CONVERGENCE";
  }
}
