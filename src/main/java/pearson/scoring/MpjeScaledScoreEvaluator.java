/*
 * Configures an engine for adjusted scaled scores and supplies the final rounding and clamping
 * step. performConfiguration reads the input and unadjusted score variable names, the item limits,
 * the penalty factor, the rounding mode and the two lookup maps. It stores a math context whose
 * rounding mode serves as the default, and returns one AdjustedScaledScoreEvaluator bound to this
 * engine.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;

public class MpjeScaledScoreEvaluator
  extends AbstractEvaluationEngine
{
  public static final String ADJUSTED_SCALED_SCORE = "ADJUSTED_SCALED_SCORE";
  /**
   * Holds the same -55 value that toAdjustedScaledScore lets through without clamping.
   */
  static final Variable2 SENTINEL_RESULT = new IntegerVariable("ADJUSTED_SCALED_SCORE", -55);
  MathContext mathContext;
  
  public MpjeScaledScoreEvaluator() {}
  
  @Override
  public EvaluationEngineType getType()
  {
    return EvaluationEngineType.MPJE;
  }
  
  @Override
  protected Evaluator[] performConfiguration(ContentNode src)
  {
    ContentNode params = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    String scorePercentVarName = (String)params.getAttribute(AttributeKey.INPUT_VARNAME);
    String scaledScoreVarName = (String)params.getAttribute(AttributeKey.UNADJUSTED_SCALED_SCORE);
    Integer minItems = (Integer)params.getAttribute(AttributeKey.MIN_ITEMS);
    Integer maxItems = (Integer)params.getAttribute(AttributeKey.MAX_ITEMS);
    Double penalty = (Double)params.getAttribute(AttributeKey.PENALTY_FACTOR);
    String roundingModeTxt = (String)params.getAttribute(AttributeKey.ROUNDING_MODE);
    // mathContext stays null until this runs, so calling toAdjustedScaledScore with a null mode
    // before configuration would throw a NullPointerException.
    mathContext = createMathContext(roundingModeTxt, 1);
    Map<String, Integer> inputToCorrectLookup = (Map)params.getAttribute(AttributeKey.INPUT_TO_NUMBER_CORRECT);
    Map<Integer, Integer> correctToScaledLookup = (Map)params.getAttribute(AttributeKey.NUMBER_CORRECT_TO_SCALED_SCORE);
    Evaluator[] result = new Evaluator[1];
    result[0] = new AdjustedScaledScoreEvaluator(this, scorePercentVarName, scaledScoreVarName, minItems, maxItems, penalty, inputToCorrectLookup, correctToScaledLookup);
    
    return result;
  }
  
  // Rounds to a whole score; -55 passes through unchanged, anything else is clamped to 0..100
  static Variable2 toAdjustedScaledScore(MpjeScaledScoreEvaluator engine, Variable2 value, RoundingMode mode)
  {
    // An explicit mode overrides the configured one.
    RoundingMode effectiveMode = mode == null ? engine.mathContext.getRoundingMode() : mode;
    // Worked through with HALF_UP: 100.6 becomes 101 and is clamped to 100; -0.4 becomes 0; -54.5
    // rounds away from zero to -55 and is returned as is rather than clamped to 0.
    BigDecimal rounded = new BigDecimal(value.valueAsString()).setScale(0, effectiveMode);
    Integer score = Integer.valueOf(rounded.intValue());
    if (score.intValue() == -55) {
      return new IntegerVariable("ADJUSTED_SCALED_SCORE", -55);
    }
    if (score.intValue() > 100) {
      return new IntegerVariable("ADJUSTED_SCALED_SCORE", 100);
    }
    if (score.intValue() < 0) {
      return new IntegerVariable("ADJUSTED_SCALED_SCORE", 0);
    }
    return new IntegerVariable("ADJUSTED_SCALED_SCORE", score.intValue());
  }
}
