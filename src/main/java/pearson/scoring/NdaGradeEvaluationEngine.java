/*
 * Builds the NDA grade evaluation from an EVALUATION node. Its parameters node must be of NDA
 * grade type and hold a non-empty list of NDA items. The items and the accepted and refused values
 * go into one NdaGradeCalculator shared by both evaluators, so the grade and the ACCEPTED flag
 * come from the same calculator.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableSystem;

public final class NdaGradeEvaluationEngine extends AbstractEvaluationEngine {

  public static final String ACCEPTED = "ACCEPTED";
  public static final String GRADE = "GRADE";
  /**
   * Package-visible; this class's own configuration does not read it.
   */
  final ImmutableSystem immutableSystem;

  public NdaGradeEvaluationEngine(ImmutableSystem immutableSystem) {
    this.immutableSystem = immutableSystem;
  }

  @Override
  public final EvaluationEngineType getType() {
    return EvaluationEngineType.NDA_GRADE_EVALUATOR;
  }

  @Override
  protected final Evaluator[] performConfiguration(ContentNode src) {
    Validator.requireEquals("src.getType()", NodeType.EVALUATION, src.getType());

    ContentNode parameters = (ContentNode) src.getAttribute(
            AttributeKey.EVALUATION_PARAMETERS);

    Validator.requireEquals("parameters.getType()",
            NodeType.NDA_GRADE_EVALUATION, parameters.getType());
    List ndaItems = (List) parameters.getAttribute(AttributeKey.NDA_ITEMS);
    Validator.requireNotEmpty("ndaItems", ndaItems);
     // Unlike the items list, these two values are passed on without any check.
     String accepted = (String) parameters.getAttribute(AttributeKey.ACCEPTED_VALUE);
     String refused = (String) parameters.getAttribute(AttributeKey.REFUSED_VALUE);

     NdaGradeCalculator calculator = new NdaGradeCalculator(this, ndaItems, accepted, refused);
     return new Evaluator[]{new NdaGradeEvaluator(this, calculator), new AcceptedVariable(this, calculator)};
   }
}
