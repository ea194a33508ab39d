/*
 * Reports whether enough items have been presented: the Boolean variable COMPLETE is true when the
 * source engine's presented-item count reaches minCount.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.BooleanVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class CompletionEvaluator
  implements Evaluator
{
  final AbstractEvaluationEngine source;
  private final int minCount;
  
  CompletionEvaluator(AbstractEvaluationEngine source, int minCount)
  {
    this.source = source;
    this.minCount = minCount;
  }
  
  @Override
  public final Variable2 compute(ProviderDescriptor originator)
  {
    // The source is configured first so that getPresentedItems reflects the configured content.
    source.ensureConfigured();
    // Example: with minCount 5, four presented items give false and five give true; a minCount of
    // zero or less always yields true.
    int actual = source.getPresentedItems().length;
    return new BooleanVariable("COMPLETE", actual >= minCount);
  }
  
  @Override
  public final String getVariableName()
  {
    return "COMPLETE";
  }
}
