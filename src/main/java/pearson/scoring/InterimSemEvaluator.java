/*
 * Evaluator for INTERIM_SEM that asks the shared ThetaEstimator for getInterimSEM on each compute
 * call, so the value follows the estimator's current state instead of being cached.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class InterimSemEvaluator implements Evaluator {
   private final ThetaEstimator context;

   InterimSemEvaluator(ThetaEstimator context) {
      this.context = context;
   }

   @Override
   public final Variable2 compute(ProviderDescriptor provider) {
      return new DecimalVariable("INTERIM_SEM", this.context.getInterimSEM());
   }

   @Override
   public final String getVariableName() {
      return "INTERIM_SEM";
   }
}
