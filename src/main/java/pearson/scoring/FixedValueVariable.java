/*
 * Evaluator that always returns TakenGradeEngine's static takenVariable whatever the provider, and
 * reports that variable's own name, so the name and value stay in step.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class FixedValueVariable implements Evaluator {
   final TakenGradeEngine source;

   FixedValueVariable(TakenGradeEngine engine) {
      this.source = engine;
   }

   @Override
   public final Variable2 compute(ProviderDescriptor provider) {
      return TakenGradeEngine.takenVariable;
   }

   @Override
   public final String getVariableName() {
      return TakenGradeEngine.takenVariable.getName();
   }
}
