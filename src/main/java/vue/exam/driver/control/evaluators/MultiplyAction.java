/*
 * Variable action that multiplies an integer or decimal variable by the action's resolved value
 * and returns a new variable under the action's variable name; any other type is rejected.
 */
package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

public final class MultiplyAction extends VariableAction {
	
	@Override
	public final Variable2 calculate(Variable2 variable) {
		checkConfigured();
		Variable2 newVariable = null;
		if (variable.getType().equals(VariableType.INTEGER)) {
			// Integer products use int arithmetic, so overflow wraps, e.g. 2000000000 * 2 is
			// negative; non-integer text throws NumberFormatException.
			int value = Integer.parseInt(resolveValue());
			int result = ((IntegerVariable)variable).intValue() * value;
			newVariable = new IntegerVariable(getVariableName(), result);
		} else if (variable.getType().equals(VariableType.DOUBLE)) {
			BigDecimal value = new BigDecimal(resolveValue());
			// Multiplying BigDecimals adds their scales, e.g. 2.5 * 1.5 gives 3.75, and the
			// DecimalVariable constructor then normalizes the result.
			BigDecimal var = new BigDecimal(variable.valueAsString());
			newVariable = new DecimalVariable(getVariableName(), var.multiply(value).toString());
		} else {
			throw new IllegalStateException("Multiply action is illegal on " + variable.getType() + " variables");
		}
		return newVariable;
	}
	
	@Override
	protected final void configureNode(ContentNode node) {
		if (!NodeType.MULTIPLY_ACTION.equals(node.getType())) {
			throw new IllegalArgumentException("Node must be of type MULTIPLY_ACTION");
		}
	}

	@Override
	protected final ResponseActionType getActionType() {
		return ResponseActionType.MULTIPLY;
	}
	
}
