/*
 * Evaluator that returns the same Variable2 under a fixed name on every compute call, whatever the
 * provider. IrtEvaluator uses it for its theta bounds, mean, standard deviation and initial theta.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

public final class ConstantVariable implements Evaluator {
   private final String name;
   private final Variable2 value;

   public ConstantVariable(String n, Variable2 val) {
      this.name = n;
      this.value = val;
   }

   @Override
   public final Variable2 compute(ProviderDescriptor provider) {
      return this.value;
   }

   @Override
   public final String getVariableName() {
      return this.name;
   }
}
