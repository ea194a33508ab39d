/*
 * Variable action that replaces a variable's value with the action's resolved value, parsed by the
 * existing variable's type, and returns it as a new variable under the action's variable name.
 */
package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

public final class SetAction extends VariableAction {
	
	@Override
	public final Variable2 calculate(Variable2 variable) {
		checkConfigured();
		// A NumberFormatException from either numeric parse is rewrapped as IllegalStateException
		// naming the value and type, like the other rejection paths.
		try{
			Variable2 newVariable = null;
			if (variable.getType().equals(VariableType.INTEGER)) {
				int value = Integer.parseInt(resolveValue());
				newVariable = new IntegerVariable(getVariableName(), value);
			} else if (variable.getType().equals(VariableType.DOUBLE)) {
				// Decimal text is passed on for normalization, so "7" ends up as 7.0.
				BigDecimal value = new BigDecimal(resolveValue());
				newVariable = new DecimalVariable(getVariableName(), value.toString());
			}
			else if (variable.getType().equals(VariableType.BOOLEAN)) {
				// Only true or false, in any case, is accepted, because Boolean.valueOf would turn
				// other text such as "yes" into false.
				if( "true".equalsIgnoreCase(resolveValue()) || "false".equalsIgnoreCase(resolveValue())){
					newVariable = new BooleanVariable(getVariableName(), Boolean.valueOf(resolveValue()).booleanValue());
				} else {
					throw new IllegalStateException(resolveValue() + " may not be set on variable of type " + variable.getType());
				}				
			}
			else if (variable.getType().equals(VariableType.STRING)) {
				// String targets take the resolved text as it is, with no parsing.
				newVariable = new StringVariable(getVariableName(), resolveValue());
			}
			else {
				throw new IllegalStateException("Unsupported variables type: " + variable.getType());
			}
			return newVariable;
		} catch (NumberFormatException e) {
			throw new IllegalStateException(resolveValue() + " may not be set on a variable of type " + variable.getType(), e);
		}
	}
	
	@Override
	protected final void configureNode(ContentNode node) {
		if (!NodeType.SET_ACTION.equals(node.getType())) {
			throw new IllegalArgumentException("Node must be of type SET_ACTION");
		}
	}

	@Override
	protected final ResponseActionType getActionType() {
		return ResponseActionType.SET;
	}
	
}
