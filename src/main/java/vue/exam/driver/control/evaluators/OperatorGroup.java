/*
 * Provides the shared base for operators that combine child operators. The constructor rejects a
 * null array or any null element and keeps its own copy of the array. Subclasses read the children
 * through copyOperators. Correct responses are the concatenation of each child's list in array
 * order, and actions are allowed exactly when the caller says they were previously invoked.
 */
package vue.exam.driver.control.evaluators;

import java.util.ArrayList;
import java.util.List;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import pearson.response.ResponseModel;

/**
 * Base class that specifies how an operator group is constructed and what 
 * contracts the sub-types or an operator group support.
 */
public abstract class OperatorGroup implements ResponseOperator {
	private ResponseOperator[] operators;
	
	protected OperatorGroup(final ResponseOperator[] operators) {
		if (operators == null) {
			throw new IllegalArgumentException ("Null: operators");
		} else {
			for(final ResponseOperator operator : operators) {
				if(operator == null) {
					throw new IllegalArgumentException ("Null: operator element");
				}
			}
		}
		
		// make a local copy of the operators
		this.operators = new ResponseOperator[operators.length];
		// Copying means later changes to the caller's array do not change this group's children;
		// the operator objects themselves are shared.
		System.arraycopy(operators, 0, this.operators, 0, operators.length);
	}
	
	@Override
	public List<String> getCorrectResponses(final ResponseModel aResponse) {
		// Capacity is one slot per child, but each child may contribute zero or several strings.
		final List<String> list = new ArrayList<String>(this.operators.length);
		for (final ResponseOperator operator : this.operators) {
			final List<String> operatorResults = operator.getCorrectResponses(aResponse);
			list.addAll(operatorResults);
		}
		return list;
	}
	
	/**
	 * Returns a fresh array on every call, so subclasses can iterate it or hand it out without
	 * touching the stored array.
	 */
	protected final ResponseOperator[] copyOperators() {
		final ResponseOperator[] copy = new ResponseOperator[operators.length];
		System.arraycopy(operators, 0, copy, 0, operators.length);
		return copy;
	}
	
	@Override
	public boolean isPerformActionsAllowed(final boolean actionsPreviouslyInvoked, final EvaluationTrigger trigger) {
		return actionsPreviouslyInvoked;
	}
}
