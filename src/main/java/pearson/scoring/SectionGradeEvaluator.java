/*
 * Evaluation engine that, when configured, copies item limits, z-score, cut score and the names of
 * the theta and SEM variables from the EVALUATION_PARAMETERS node into its fields. It then returns
 * one IrtGradeEvaluator fed by a SectionGradeStatistics that reads those fields back.
 */
package pearson.scoring;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

public class SectionGradeEvaluator extends AbstractEvaluationEngine {
  public static final String GRADE = "GRADE";
  /**
   * These fields are package-private so SectionGradeStatistics can read them; they stay 0 or null
   * until performConfiguration runs.
   */
  double cutScore;
  String semVariableName;
  String thetaVariableName;
  int maxItems;
  int minItems;
  double zScore;

  @Override
  public EvaluationEngineType getType() {
    return EvaluationEngineType.NREMT_SECTION_GRADE_EVALUATOR;
  }

  @Override
  protected Evaluator[] performConfiguration(ContentNode contentNode) {
    ContentNode parameters = (ContentNode) contentNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    // If any of these numeric attributes is absent, unboxing it here throws NullPointerException.
    this.minItems = (Integer) parameters.getAttribute(AttributeKey.MIN_ITEMS);
    this.maxItems = (Integer) parameters.getAttribute(AttributeKey.MAX_ITEMS);
    this.zScore = (Double) parameters.getAttribute(AttributeKey.ZSCORE);
    this.cutScore = (Double) parameters.getAttribute(AttributeKey.CUT_SCORE);
    this.thetaVariableName = (String) parameters.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
    this.semVariableName = (String) parameters.getAttribute(AttributeKey.SEM_VARIABLE_NAME);
    return new Evaluator[] { new IrtGradeEvaluator(new SectionGradeStatistics(this)) };
  }
}
