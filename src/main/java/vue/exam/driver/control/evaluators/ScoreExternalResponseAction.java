/*
 * Serves as both condition and action for a scorable response. configure finds the named response
 * and the target variable name, evaluate reports whether the response is correct, and perform
 * replaces the target variable with the response's raw score. configure must run before the other
 * methods, since they dereference the response and variable name it sets.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import pearson.response.ResponseModel;
import pearson.response.ScorableResponse;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.core.script.api.ResponseOperatorType;

public final class ScoreExternalResponseAction implements ResponseOperator, ResponseAction {

	private String variableName;
	private ScorableResponse response;

	@Override
	public final void configure(ContentNode node, ResponseModel[] responses, IwsControl iwsControl, List<Variable2> variables) {
		Validator.requireNonNull("node", node);
		Validator.requireNonNull("responses", (Object) responses);
		// Both attributes are cast from the node; a missing response name makes the
		// equalsIgnoreCase call below throw NullPointerException.
		this.variableName   = (String)node.getAttribute(AttributeKey.VARIABLE_NAME);
		String responseName = (String)node.getAttribute(AttributeKey.RESPONSE_NAME);
		// The loop does not stop at a match, so with duplicate names the last match wins; a match
		// that is not a ScorableResponse throws ClassCastException.
		for (ResponseModel model : responses) {
			if (responseName.equalsIgnoreCase(model.getName())) {
				response = (ScorableResponse)model;
			}
		}
		// Fails fast when no response matched or no variable name was set.
		validate();
	}

	@Override
	public final boolean evaluate(EvaluationTrigger trigger) {
		return response.isCorrect();
	}

	@Override
	public final List<String> getCorrectResponses(ResponseModel expected) {
		ArrayList<String> list = new ArrayList<String>();
		// The expected response's key is the only correct answer listed.
		list.add(expected.getKey());
		return list;
	}
	@Override
	public final ImmutableResponseAction getImmutableResponseAction() {
		return new ImmutableResponseActionImpl("", ResponseActionType.SCORE_EXTERNAL, getVariableNames());
	}
	
	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.EXTERNAL, response.getName(), response.getKey());
	}
	
	@Override
	public final List<String> getVariableNames() {
		validate();
		ArrayList<String> names = new ArrayList<String>(1);
		names.add(variableName);
		return names;
	}
	
	private void validate() {
		if (variableName == null) {
			throw new IllegalStateException("ResponseAction does not have a variable name.");
		}
		if (response == null) {
			throw new IllegalStateException("ResponseAction is not correctly configured: missing response.");
		}
	}

	@Override
	public final boolean isPerformActionsAllowed(boolean isNextNodeAvailable, EvaluationTrigger trigger) {
		// Actions wait until the scorable response reports it is ready, regardless of next-node
		// availability.
		return response.isReady();
	}
	
	@Override
	public final void perform(List<Variable2> variables) {
		validate();
		Variable2 old = VariableAction.findVariable(variableName, variables);
		// The old entry is removed and its replacement is appended at the end, so the variable's
		// position in the list changes.
		variables.remove(old);		
		Variable2 variable = null;
		if (old.getType().equals(VariableType.INTEGER)) {
			// Integer targets truncate the raw score toward zero, e.g. 3.9 becomes 3; decimal
			// targets go through Float.toString, so 3.9f becomes "3.9" and then 3.9.
			variable = new IntegerVariable(variableName, (int)response.getRawScore());
		} else if (old.getType().equals(VariableType.DOUBLE)) {
			variable = new DecimalVariable(variableName, Float.toString(response.getRawScore()));
		} else {
			throw new IllegalStateException("Score external action is illegal on " + old.getType() + " variables");
		}
		Validator.requireNonNull("newVariable", variable);
		// Title and sub-variables carry over from the old variable so the replacement keeps its
		// display details.
		variable.setTitle(old.getTitle());
		variable.addAllSubVariables(old.getSubVariables());
		variables.add(variable);
	}
}
