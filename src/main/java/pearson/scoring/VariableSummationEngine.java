/*
 * Configures a summing score engine from an evaluation node and returns one RangeScoreEvaluator
 * bound to it. Configuration sets the weighting from the parameter node's type, then the rounding
 * mode and precision. From the first outcome variable named SCORE, in any case, it takes the
 * score's type and optional minimum and maximum. Rounding mode, precision and type stay on the
 * engine instance, which is handed to the evaluator.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.RoundingMode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.WeightingType;

public class VariableSummationEngine
  extends AbstractEvaluationEngine
{
  public static final String SCORE = "SCORE";
  public static final String SCORE_MIN = "MIN";
  public static final String SCORE_MAX = "MAX";
  public static final String SCORE_NORMALIZED = "NORMALIZED";
  public static final int DEFAULT_PRECISION = 15;
  public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;
  /**
   * Starts as INTEGER, but a SCORE outcome variable without a type attribute sets it to null.
   */
  VariableType variableType = VariableType.INTEGER;
  RoundingMode roundingMode;
  int precision;
  
  public VariableSummationEngine() {}
  
  @Override
  public EvaluationEngineType getType() { return EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR; }
  
  @Override
  protected Evaluator[] performConfiguration(ContentNode src)
  {
    Validator.requireEquals("src.getType()", NodeType.EVALUATION, src.getType());
    ContentNode params = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    ContentNode[] ovs = (ContentNode[])src.getAttribute(AttributeKey.OUTCOME_VARIABLES);
    String varToSum = (String)params.getAttribute(AttributeKey.VARIABLE_NAME);
    NodeType weightingType = params.getType();
    WeightingType weightingPref = WeightingType.NONE;
    // Only a weighted-sum parameter node turns on item weighting; any other type sums unweighted.
    if (weightingType == NodeType.WEIGHTED_SUM_OF_SCORES_EVALUATION) {
      weightingPref = WeightingType.ITEM;
    }
    String roundStr = (String)params.getAttribute(AttributeKey.ROUNDING_MODE);
    Integer precision = (Integer)params.getAttribute(AttributeKey.PRECISION);
    // Precision and rounding mode are stored before the outcome variables are read, so they are
    // set even when configuration later fails on an unsupported type.
    roundingMode = getRoundingMode(roundStr);
    // When no precision is configured it falls back to DEFAULT_PRECISION.
    int prec = precision == null ? DEFAULT_PRECISION : precision.intValue();
    this.precision = prec;
    Double sumMinimum = null;
    Double sumMaximum = null;
    // Without outcome variables, or without one named SCORE, the sum has no minimum or maximum and
    // the type stays INTEGER.
    if (ovs != null)
    {
      ContentNode scoreVariable = null;
      int i = ovs.length; for (int j = 0; j < i; j++) { ContentNode ov = ovs[j];
        if (SCORE.equalsIgnoreCase((String)ov.getAttribute(AttributeKey.VARIABLE_NAME)))
        {
          scoreVariable = ov;
          break;
        }
      }
      if (scoreVariable != null)
      {
        String minStr = (String)scoreVariable.getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
        String maxStr = (String)scoreVariable.getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
        variableType = ((VariableType)scoreVariable.getAttribute(AttributeKey.VARIABLE_TYPE));
        if ((variableType != null) && (variableType != VariableType.DOUBLE) && (variableType != VariableType.INTEGER)) {
          throw 
            new IllegalArgumentException("Variable type " + scoreVariable.getAttribute(AttributeKey.VARIABLE_TYPE) + " is unsupported by the Variable Summation Evaluator.");
        }
        if (minStr != null) {
          // The bounds are text parsed as doubles, so a non-numeric value throws
          // NumberFormatException.
          sumMinimum = new Double(minStr);
        }
        if (maxStr != null) {
          sumMaximum = new Double(maxStr);
        }
      }
    }
    Evaluator[] result = new Evaluator[1];
    result[0] = new RangeScoreEvaluator(this, varToSum, sumMinimum, sumMaximum, weightingPref);
    
    return result;
  }
}
