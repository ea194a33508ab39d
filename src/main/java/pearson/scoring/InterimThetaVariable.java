/*
 * Exposes the theta estimator's interim theta as a decimal variable named INTERIM_THETA. The value
 * is read fresh on every compute call, and the descriptor argument is ignored.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class InterimThetaVariable implements Evaluator {
  private final ThetaEstimator thetaSource;

  InterimThetaVariable(ThetaEstimator thetaEstimator) {
    this.thetaSource = thetaEstimator;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor providerDescriptor) {
    return new DecimalVariable("INTERIM_THETA", this.thetaSource.getInterimTheta());
  }

  @Override
  public final String getVariableName() {
    return "INTERIM_THETA";
  }
}
