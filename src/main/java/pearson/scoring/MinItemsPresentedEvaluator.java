/*
 * Evaluation engine whose configuration reads MIN_ITEMS from the EVALUATION_PARAMETERS child node
 * and yields one CompletionEvaluator bound to this engine and that count.
 */
package pearson.scoring;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

public class MinItemsPresentedEvaluator extends AbstractEvaluationEngine {
  public static final String COMPLETE = "COMPLETE";

  @Override
  public EvaluationEngineType getType() {
    return EvaluationEngineType.MIN_ITEMS_PRESENTED_EVALUATOR;
  }

  @Override
  protected Evaluator[] performConfiguration(ContentNode contentNode) {
    ContentNode parameters = (ContentNode) contentNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    // A missing MIN_ITEMS attribute makes intValue() throw NullPointerException during
    // configuration.
    return new Evaluator[] { new CompletionEvaluator(this,
        ((Integer) parameters.getAttribute(AttributeKey.MIN_ITEMS)).intValue()) };
  }
}
