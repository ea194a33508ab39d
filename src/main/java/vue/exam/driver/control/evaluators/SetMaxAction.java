/*
 * Variable action that keeps the larger of the current variable and the action's resolved value,
 * each parsed by the variable's type, and returns the winner. String variables are simply
 * overwritten, and non-numeric text for a number type becomes IllegalStateException.
 */
package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

public final class SetMaxAction extends VariableAction {

	@Override
	public final Variable2 calculate(Variable2 variable) {
		checkConfigured();
		try{
			Variable2 newVariable = null;
			if (variable.getType().equals(VariableType.INTEGER)) {
				int comparisonValue = Integer.parseInt(resolveValue());
				newVariable = new IntegerVariable(getVariableName(), comparisonValue);
				
				//retain the larger of the two
				int result = variable.compareTo(newVariable); 
				if(result > 0){
					// When the current value is larger, the original object is returned with its
					// own name, title and sub-variables.
					newVariable = variable;	
				}
			} else if (variable.getType().equals(VariableType.DOUBLE)) {
				BigDecimal comparisonValue = new BigDecimal(resolveValue());
				newVariable = new DecimalVariable(getVariableName(), comparisonValue.toString());
				
				//retain the larger of the two
				int result = variable.compareTo(newVariable); 
				if(result > 0){
					newVariable = variable;	
				}
			}
			else if (variable.getType().equals(VariableType.BOOLEAN)) {
				if( "true".equalsIgnoreCase(resolveValue()) || "false".equalsIgnoreCase(resolveValue())){
					
					newVariable = new BooleanVariable(getVariableName(), Boolean.valueOf(resolveValue()).booleanValue());
					
					//retain the larger of the two
					int result = variable.compareTo(newVariable); 
					if(result > 0){
						newVariable = variable;	
					}
					
				} else {
					throw new IllegalStateException(resolveValue() + " may not be set on variable of type " + variable.getType());
				}				
			}
			else if (variable.getType().equals(VariableType.STRING)) {
				// No maximum is taken for strings; the resolved text replaces the current value.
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
		if (!NodeType.SET_MAX_ACTION.equals(node.getType())) {
			throw new IllegalArgumentException("Node must be of type SET_MAX_ACTION");
		}
	}

	@Override
	protected final ResponseActionType getActionType() {
		return ResponseActionType.SETMAX;
	}
	
}
