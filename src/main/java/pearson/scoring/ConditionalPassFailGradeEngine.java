/*
 * Configures a pass/fail grade engine from an evaluation node. It reads the passing condition and
 * the pass and fail values, builds a condition provider from the factory bean named
 * passingConditionEvaluator, and wraps it in a single ConditionalPassFailEvaluator that reports
 * the grade. The factory is fixed at construction, and configuration then reads only the node's
 * parameters.
 */
package pearson.scoring;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ConditionProvider;

public class ConditionalPassFailGradeEngine
  extends AbstractEvaluationEngine
{
  public static final String GRADE = "GRADE";
  private ContentBeanFactory evaluatorFactory;
  
  public ConditionalPassFailGradeEngine(ContentBeanFactory evaluatorFactory)
  {
    Validator.requireNonNull("evaluatorFactory", evaluatorFactory);
    this.evaluatorFactory = evaluatorFactory;
  }
  
  @Override
  public EvaluationEngineType getType() { return EvaluationEngineType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR; }
  
  @Override
  protected Evaluator[] performConfiguration(ContentNode src)
  {
    Validator.requireEquals("src.getType()", NodeType.EVALUATION, src.getType());
    ContentNode params = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    Validator.requireEquals("params.getType()", NodeType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATION, params
      .getType());
    ContentNode condition = (ContentNode)params.getAttribute(AttributeKey.PASSING_CONDITION);
    Validator.requireNonNull("condition", condition);
    
    String passValue = (String)params.getAttribute(AttributeKey.PASS_VALUE);
    String failValue = (String)params.getAttribute(AttributeKey.FAIL_VALUE);
    // Only the condition node is required; a missing pass or fail value is handed on as null.
    ConditionProvider eval = (ConditionProvider)evaluatorFactory.create("passingConditionEvaluator");
    eval.configure(condition);
    // The fail value comes before the pass value in this argument list.
    Evaluator result = new ConditionalPassFailEvaluator(this, eval, failValue, passValue);
    
    return new Evaluator[] { result };
  }
}
