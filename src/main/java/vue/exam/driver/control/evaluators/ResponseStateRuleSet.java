/*
 * Builds one response state condition for each child of a RESPONSE_STATE_RULE_SET node, with every
 * condition sharing the same responses and components. evaluate walks the conditions in
 * construction order and performs each action that a condition returns.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pearson.response.ResponseModel;
import pearson.response2.ResponseComponent2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ResponseStateRuleSet {
	private final Collection<ResponseStateCondition> conditions;

	public ResponseStateRuleSet(final ContentNode node, final ResponseModel[] responses, final ResponseComponent2[] components) {
		Validator.requireNonNull("node", node);
		if (node.getType().equals(NodeType.RESPONSE_STATE_RULE_SET) == false) {
			throw new IllegalArgumentException("Invalid node type " + node.getType());
		}
		
		final ContentNode[] children = (ContentNode[])node.getAttribute(AttributeKey.RESPONSE_STATE_CONDITIONS);
		// The conditions attribute must be present; a null array fails here at children.length.
		conditions = new ArrayList<ResponseStateCondition>(children.length);
		for (final ContentNode node2 : children) {
			final ResponseStateCondition condition = new ResponseStateCondition(node2, responses, components);
			conditions.add(condition);
		}
	}
	
	public final void evaluate() {
		for (final ResponseStateCondition condition : conditions) {
			final List<ResponseStateAction> actions = condition.evaluate();
			// A null list means the condition has nothing to perform; the actions of one condition
			// all run before the next condition is evaluated.
			if (actions != null) {
				for (final ResponseStateAction action : actions) {
					action.perform();
				}
			}
		}
	}
}
