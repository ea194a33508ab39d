/*
 * Engine that ignores its content node and configures one FixedValueVariable bound to itself. A
 * constant holds the GRADE variable with the value "taken".
 */
package pearson.scoring;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;

public final class TakenGradeEngine extends AbstractEvaluationEngine {

  public static final String GRADE = "GRADE";

  /**
   * Static, so a single instance is shared by every engine.
   */
  static final Variable2 takenVariable = new StringVariable(GRADE, "taken");

  @Override
  public final EvaluationEngineType getType() {
    return EvaluationEngineType.TAKEN_GRADE;
  }

  @Override
  public final Evaluator[] performConfiguration(ContentNode src) {
    return new Evaluator[]{new FixedValueVariable(this)};
  }
}
