/*
 * Configures two evaluators from one parameter node: a scaled-score calculator driven by an input
 * variable, minimum item count, scale factor, adjustment and rounding context, and a score-penalty
 * variable driven by maximum item count and penalty factor.
 */
package pearson.scoring;

import java.math.MathContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

public final class NaplexEvaluatorFactory extends AbstractEvaluationEngine
{
  @Override
  public final EvaluationEngineType getType()
  {
    return EvaluationEngineType.NAPLEX_EVALUATOR;
  }
  
  @Override
  protected final Evaluator[] performConfiguration(ContentNode gen)
  {
    ContentNode node;
    final String string = (String)(node = (ContentNode)gen.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getAttribute(AttributeKey.INPUT_VARNAME);
    // Item counts and factors are mandatory; a missing one unboxes null and throws
    // NullPointerException.
    final int maxItems = ((Integer)node.getAttribute(AttributeKey.MAX_ITEMS)).intValue();
    final int minItems = ((Integer)node.getAttribute(AttributeKey.MIN_ITEMS)).intValue();
    final double scaleAdjustment = ((Double)node.getAttribute(AttributeKey.SCALE_ADJUSTMENT)).doubleValue();
    final double scaleFactor = ((Double)node.getAttribute(AttributeKey.SCALE_FACTOR)).doubleValue();
    final double penaltyFactor = ((Double)node.getAttribute(AttributeKey.PENALTY_FACTOR)).doubleValue();
    // The rounding mode arrives as text, with 0 passed as the second argument.
    MathContext mathContext = createMathContext((String)node.getAttribute(AttributeKey.ROUNDING_MODE), 0);
    ScaledScoreCalculator scaledScore = new ScaledScoreCalculator(this,string,minItems,scaleFactor,scaleAdjustment,mathContext);
    ScorePenaltyVariable scorePenalty = new ScorePenaltyVariable(this,maxItems,penaltyFactor);
    return new Evaluator[] {scaledScore, scorePenalty};
  }
}
