/*
 * Configures an engine whose single variable, CONSTANT_VALUE, is built from the VALUE parameter
 * text using the type of the node's only outcome variable.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.VariableType;

public final class ConstantEvaluatorFactory extends AbstractEvaluationEngine
{
  public static final String CONSTANT_VALUE = "CONSTANT_VALUE";
  public static final VariableType DEFAULT_VARIABLE_TYPE = VariableType.INTEGER;
  
  @Override
  public final EvaluationEngineType getType()
  {
    return EvaluationEngineType.CONSTANT_EVALUATOR;
  }
  
  @Override
  protected final Evaluator[] performConfiguration(ContentNode genNode)
  {
    Validator.requireNonNull("src", genNode);
    ContentNode[] nodes = (ContentNode[])genNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);
    Validator.requireNonNull("variableNodes", nodes);
    // Exactly one outcome variable is allowed; its VARIABLE_TYPE decides how the configured string
    // is turned into a value.
    Validator.requireEquals("variableNodes.length", Integer.valueOf(1), Integer.valueOf(nodes.length));
    VariableType engineType = (VariableType)nodes[0].getAttribute(AttributeKey.VARIABLE_TYPE);
    ContentNode params = (ContentNode)genNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    String configVal = (String)params.getAttribute(AttributeKey.VALUE);
    // makeVariable receives the raw string, so conversion to the declared type happens there.
    return new Evaluator[] { new ConstantVariable("CONSTANT_VALUE", engineType.makeVariable("CONSTANT_VALUE", configVal)) };
  }
}
