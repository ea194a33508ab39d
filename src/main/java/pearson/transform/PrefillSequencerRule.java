package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

/**
 * Marks a branch for the prefill sequencer; also tells whether a branch has an IRT evaluator.
 */
final class PrefillSequencerRule implements NodeTransform {

  /**
   * One sequencer instance is shared by every rule.
   */
  private static final NodeTransform sequencer = new PrefillSequencer();

  @Override
  public final ContentNode perform(final ContentNode node) {
    return sequencer.perform(node);
  }

  /**
   * @return true when one of the node's evaluators uses the IRT evaluation engine
   */
  static boolean hasIrtEvaluator(final ContentNode node) {
    // With no evaluators the answer is false.
    final ContentNode[] evaluators = (ContentNode[]) node.getAttribute(AttributeKey.EVALUATOR);

    if (evaluators != null) {
      for (final ContentNode evaluator : evaluators) {
        // The constant comes first, so an evaluator without an engine gives false rather than an
        // exception.
        if (EvaluationEngineType.IRT_EVALUATOR.equals(evaluator.getAttribute(AttributeKey.EVALUATION_ENGINE))) {
          return true;
        }
      }
    }

    return false;
  }
}
