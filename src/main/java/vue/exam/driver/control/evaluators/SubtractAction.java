/*
 * Subtracts a resolved operand from a variable's current value and returns a new variable with the
 * same name and type. Only integer and decimal variables are accepted.
 */
package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

public final class SubtractAction extends VariableAction {
	@Override
	public final Variable2 calculate(Variable2 currentVal) {
		// Runs before resolveValue is read, so an unconfigured action fails here rather than
		// partway through the arithmetic.
		checkConfigured();
		
		Variable2 result;
		if (currentVal.getType().equals(VariableType.INTEGER)) {
			// Integer variables use int arithmetic, so the operand must parse as an int and
			// results wrap on overflow; for example, 5 minus "8" gives -3.
			int base = ((IntegerVariable) currentVal).intValue();
			int subtrahend = Integer.parseInt(resolveValue());
			result = new IntegerVariable(getVariableName(), base - subtrahend);
		} else if (currentVal.getType().equals(VariableType.DOUBLE)) {
			// Decimal values go through BigDecimal built from their string forms, so "0.3" minus
			// "0.1" yields exactly "0.2" with no binary rounding.
			BigDecimal base = new BigDecimal(currentVal.valueAsString());
			BigDecimal subtrahend = new BigDecimal(resolveValue());
			result = new DecimalVariable(getVariableName(), base.subtract(
					subtrahend).toString());	
		} else {
			throw new IllegalStateException("Subtract action is illegal on "
					+ currentVal.getType() + " variables");
		}
		
		return result;
	}

	@Override
	protected final void configureNode(ContentNode store) {
		// Only SUBTRACT_ACTION nodes may configure this action; any other node type is rejected.
		if (!NodeType.SUBTRACT_ACTION.equals(store.getType())) {
			throw new IllegalArgumentException("Node must be of type SUBTRACT_ACTION");
		} 
	}

	@Override
	protected final ResponseActionType getActionType() {
		return ResponseActionType.SUBTRACT;
	}

}
