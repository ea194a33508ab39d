/*
 * Configures pass/fail grading: it reads the input variable name, cut score and pass and fail
 * labels and wraps them in one ThresholdBranch. That branch is shared by a grade evaluator and a
 * cut-score evaluator, so both see the same threshold and type.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;

public class PassFailEvaluatorFactory extends AbstractEvaluationEngine
{
  public static final String CUT_SCORE = "CUTSCORE";
  public static final String GRADE = "GRADE";
  
  @Override
  public EvaluationEngineType getType()
  {
    return EvaluationEngineType.PASS_FAIL_EVALUATOR;
  }
  
  @Override
  protected Evaluator[] performConfiguration(ContentNode genNode)
  {
    ContentNode node;
    // The node must be an EVALUATION node, otherwise the validator rejects it.
    Validator.requireEquals("src.getType()", NodeType.EVALUATION, genNode.getType());
    // DOUBLE is used unless an outcome variable named CUTSCORE, in any letter case, declares
    // another type; the first such match wins.
    VariableType type = VariableType.DOUBLE;
    ContentNode[] nodes;
    if ((nodes = (ContentNode[])genNode.getAttribute(AttributeKey.OUTCOME_VARIABLES)) != null) {
      for (ContentNode curNode : nodes) {
        String variableName = (String)(node = curNode).getAttribute(AttributeKey.VARIABLE_NAME);
        if ("CUTSCORE".equalsIgnoreCase(variableName))
        {
          type = (VariableType)node.getAttribute(AttributeKey.VARIABLE_TYPE);
          break;
        }
      }
    }
    ContentNode paramNode;
    String inName = (String)(paramNode = (ContentNode)genNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getAttribute(AttributeKey.INPUT_VARNAME);
    Double cutScore = (Double)paramNode.getAttribute(AttributeKey.CUT_SCORE);
    String passValue;
    // Missing labels default to "pass" and "fail".
    if ((passValue = (String)paramNode.getAttribute(AttributeKey.PASS_VARIABLE_VALUE)) == null) {
      passValue = "pass";
    }
    String failValue;
    if ((failValue = (String)paramNode.getAttribute(AttributeKey.FAIL_VARIABLE_VALUE)) == null) {
      failValue = "fail";
    }
    ThresholdBranch cond = new ThresholdBranch(this, inName, cutScore, type, passValue, failValue);
    return new Evaluator[] { new GradeEvaluator(this,cond), new CutScoreEvaluator(this,cond) };
  }
}
