/*
 * Republishes the engine's SCALEDSCORE result as a variable named SCORE. On every call it
 * evaluates SCALEDSCORE with the same descriptor and copies the result under the new name.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ScaledScoreVariable implements Evaluator {
  private final ConfigurableEvaluator engine;

  ScaledScoreVariable(ConfigurableEvaluator configurableEvaluator) {
    this.engine = configurableEvaluator;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor providerDescriptor) {
    return this.engine.evaluate("SCALEDSCORE", providerDescriptor).copy("SCORE");
  }

  @Override
  public final String getVariableName() {
    return "SCORE";
  }
}
