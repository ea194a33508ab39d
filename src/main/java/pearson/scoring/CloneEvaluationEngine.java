/*
 * Wires up a clone evaluation from a content node. The node must define exactly one outcome
 * variable, and that variable's type and default value are read from it. These, together with the
 * evaluation parameters node, the exam state, the sequencer and the engine's context, go to a
 * single VariableCloneEvaluator. This engine only does that wiring; the cloned values themselves
 * come from that evaluator.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Evaluation engine that produces a single variable through a clone
 * operation.
 */
public final class CloneEvaluationEngine extends AbstractEvaluationEngine {

  public static final String CLONED_VALUE = "CLONE_VALUE";
  private ExamState assessment;
  private Sequencer sequencer;

  /**
   * Both collaborators are required, so a null one fails at construction rather than later during
   * configuration.
   */
  public CloneEvaluationEngine(ExamState assessment, Sequencer sequencer) {
    Validator.requireNonNull("assessment", assessment);
    Validator.requireNonNull("sequencer", sequencer);
    this.assessment = assessment;
    this.sequencer = sequencer;
  }

  @Override
  public final EvaluationEngineType getType() {
    return EvaluationEngineType.CLONE_EVALUATOR;
  }

  @Override
  protected final Evaluator[] performConfiguration(ContentNode src) {

    Validator.requireNonNull("src", src);

    ContentNode[] variableNodes = (ContentNode[]) src.getAttribute(AttributeKey.OUTCOME_VARIABLES);

    Validator.requireNonNull("variableNodes", (Object) variableNodes);
    // Zero or several outcome variables are rejected here, so index 0 below always exists.
    Validator.requireEquals("variableNodes.length", Integer.valueOf(1),
            Integer.valueOf(variableNodes.length));

    VariableType type = (VariableType) variableNodes[0].getAttribute(
            AttributeKey.VARIABLE_TYPE);
    String defaultValue = (String) variableNodes[0].getAttribute(
            AttributeKey.VARIABLE_DEFAULT_VALUE);
    // No check is made on the parameters; whatever the node holds, null included, is passed on
    // unchanged.
    ContentNode parameters = (ContentNode) src.getAttribute(
            AttributeKey.EVALUATION_PARAMETERS);

    return new Evaluator[]{new VariableCloneEvaluator(
              assessment, // ExamState
              sequencer, // Sequencer
              this.getContext(), // evaluation context
              parameters, // parameters (ContentNode)
              type,
              defaultValue // default value of the indicated type
    )};
  }
}
