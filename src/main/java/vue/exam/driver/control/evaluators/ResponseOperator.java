package vue.exam.driver.control.evaluators;

import java.util.List;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;

/**
 * Common contract that all default out of the box logical operators must adhere to
 */
public interface ResponseOperator {
	/**
	 * Indicates whether any actions associated with the response operators 
	 * should perform their associated actions. 
	 *
	 * @param actionsPreviouslyInvoked indicates whether actions associated with this operator have already been 
	 * 								invoked.
	 * @param trigger indicates what user action triggered the evaluation of the operator
	 * 
	 * @return true if the actions associated with the response operator
	 *          are allowed to perform their actions.
	 */
	public boolean isPerformActionsAllowed(final boolean actionsPreviouslyInvoked, 
			final EvaluationTrigger trigger);

	/**
	 * Evaluates the content represented by the operator to ascertain whether
	 * a "true" or "false" condition applies to the response status.
	 * 
	 * @param trigger the context in which this evaluation is occurring
	 * @return true if the condition is met; false otherwise
	 */
	public boolean evaluate(final EvaluationTrigger trigger);
	
	/**
	 * Lists the keys this operator considers correct for the given response; the list may be
	 * empty.
	 */
	public List<String> getCorrectResponses(final ResponseModel aResponse);

	public ImmutableResponseOperatorImpl getImmutableResponseOperator();
}
