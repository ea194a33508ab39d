/*
 * Declares the contract for a set of response conditions: evaluating them into variables, exposing
 * all conditions and those counted as correct, deriving correct and incorrect keys and operators
 * for a response, and reporting whether the correct conditions are met overall or for one response
 * id.
 */
package vue.exam.driver.control.evaluators;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperator;

public interface ConditionalResponseSet {
	public List<Variable2> evaluate() ;

	public List<ResponseCondition> getConditions();

	public List<ResponseCondition> getCorrectConditions();
	
	public List<ResponseCondition> getCorrectConditions(ResponseModel response);
	
	public Set<String> getCorrectResponse(final ResponseModel response);

	public Set<String> getItemCorrectResponse(final ResponseModel response);

	public Collection<ImmutableResponseOperator> getCorrectResponseOperators();
	
	public List<Variable2> getInitialVariables();

	public Set<String> getIncorrectKey(List<String> correctKeyList,
    		String id, int maxResponseCnt, int scoreKeysPerResponse);

	/**
	 * Unlike getIncorrectKey, this form takes one specific operator and yields a set of key sets
	 * rather than a single set.
	 */
	public Set<Set<String>> getIncorrectKeys(final ImmutableResponseOperator operator, List<String> correctKeyList, 
			String id, int maxResponseCnt, int scoreKeysPerResponse);

	public Collection<ImmutableResponseOperator> getAllCorrectResponseOperators();

	/**
	 * Returns a list of operator lists, so any grouping of the correct operators for this response
	 * is kept.
	 */
	public List<List<ImmutableResponseOperator>> getAllCorrectResponseOperators(final ResponseModel aResponse);

	public boolean isResponseLevelOperatorAvailable(final ResponseModel aResponse);


	
	public boolean correctConditionsMet();

	public ConditionsResult correctConditionsMetForResponse(
			String responseId);
}
