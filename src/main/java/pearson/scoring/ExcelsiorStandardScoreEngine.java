/*
 * Configures a standard-score evaluation. The input variable name is read from the evaluation
 * node, and the standard deviation and mean from its parameters. The outcome variables are then
 * searched for one named STANDARD_SCORE, which supplies the output type and optional min and max
 * bounds. The result is one StandardScoreEvaluator that receives this engine together with those
 * values.
 */
package pearson.scoring;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.VariableType;

public class ExcelsiorStandardScoreEngine extends AbstractEvaluationEngine {

  public static final String STANDARD_SCORE = "STANDARD_SCORE";
  /**
   * Overwritten by the matched outcome's type. It keeps its previous value when no STANDARD_SCORE
   * outcome is found, and becomes null when that outcome has no type.
   */
  VariableType variableType = VariableType.INTEGER;

  @Override
  protected Evaluator[] performConfiguration(ContentNode src) {
    ContentNode parameters = (ContentNode) src.getAttribute(
            AttributeKey.EVALUATION_PARAMETERS);

    ContentNode[] outcomes = (ContentNode[]) src.getAttribute(
            AttributeKey.OUTCOME_VARIABLES);
    String variableName = (String) src.getAttribute(AttributeKey.VARIABLE_NAME);
    Double sd = (Double) parameters.getAttribute(AttributeKey.STANDARD_DEVIATION);
    Double mean= (Double) parameters.getAttribute(AttributeKey.MEAN);

    Double min= null;
    Double max= null;

    if (outcomes != null) { // check the outcome variables defined against this evaluation
      ContentNode output_variable = null;

      for (int i = 0; i < outcomes.length; i++) {
        ContentNode variable = outcomes[i];

        // The name match ignores case and the loop stops at the first match, so any later outcome
        // with the same name is ignored.
        if (STANDARD_SCORE.equalsIgnoreCase((String) variable.getAttribute(
                AttributeKey.VARIABLE_NAME))) {
          output_variable = variable;
          // An output aliased to the input name would feed the score back into its own input, so
          // it is rejected.
          if (variableName.equals(output_variable.getAttribute(
                  AttributeKey.VARIABLE_ALIAS))) {
            throw new IllegalArgumentException(
                    "ExcelsiorStandardScoreEvaluator input variable name '" + variableName
                    + "' matches aliased output variable name, which would cause an infinite loop");
          }
          break;
        }
      }

      if (output_variable != null) {
        String minValue = (String) output_variable.getAttribute(
                AttributeKey.VARIABLE_MIN_VALUE);
        String maxValue = (String) output_variable.getAttribute(
                AttributeKey.VARIABLE_MAX_VALUE);
        variableType = (VariableType) output_variable.getAttribute(AttributeKey.VARIABLE_TYPE);

        // A missing type is allowed; any type other than DOUBLE or INTEGER throws.
        if (variableType != null && variableType != VariableType.DOUBLE
                && variableType != VariableType.INTEGER) {
          throw new IllegalArgumentException("Variable type "
                  + output_variable.getAttribute(AttributeKey.VARIABLE_TYPE)
                  + " is unsupported by the Variable Summation Evaluator.");
        }
        // Bounds are stored as strings, so a value that cannot be parsed throws
        // NumberFormatException from the Double constructor.
        if (minValue != null) {
          min= new Double(minValue);
        }
        if (maxValue != null) {
          max= new Double(maxValue);
        }
      }
    }

    return new Evaluator[]{new StandardScoreEvaluator(this, variableName, sd,
              mean, min, max)};
  }

  @Override
  public EvaluationEngineType getType() {
    return EvaluationEngineType.EXCELSIOR_STANDARD_SCORE_EVALUATOR;
  }
}
