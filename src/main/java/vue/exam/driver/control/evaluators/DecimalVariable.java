/*
 * Decimal variable holding a BigDecimal that is normalized at construction so equal numbers print
 * alike; comparison, copying and string output all work from that normalized value.
 */
package vue.exam.driver.control.evaluators;

import java.math.BigDecimal;

public final class DecimalVariable extends Variable2 {
	private static final BigDecimal ZERO = new BigDecimal("0.0");
	private final BigDecimal value;

	public DecimalVariable(String variableName, String stringValue) {
		super(variableName);
		if (stringValue == null) {
			throw new IllegalArgumentException("Null: stringValue");
		}
		// Text that is not a decimal number, such as "abc", throws NumberFormatException here.
		BigDecimal tmpD = new BigDecimal(stringValue);
		
		// Standardize 0-values to 0.0
		if(tmpD.compareTo(ZERO) == 0){
			// Every zero, such as "0", "0.00" or "-0", becomes the shared 0.0 constant.
			tmpD = ZERO;
		} else { 
			// Only scale 0 is widened: "5" becomes 5.0, while "2.50" keeps scale 2.
			if(tmpD.scale() == 0){
				// whole numbers get one decimal place
				tmpD = tmpD.setScale(1);
			}
		}
		value = tmpD;	
	}
	
	@Deprecated
	public DecimalVariable(String variableName, double value){
		super(variableName);
		this.value = new BigDecimal(Double.toString(value));
	}
	
	@Override
	public final int compareTo(Object o) {
		// Throws ClassCastException unless the other variable is a DecimalVariable.
		DecimalVariable other = (DecimalVariable)o;
		return value.compareTo(other.value); 
	}
	
	@Override
	public final Variable2 copy(String newName){
		Variable2 var = new DecimalVariable(newName, value.toString());
		var.setTitle(getTitle());
		var.addAllSubVariables(getSubVariables());
		var.setRespIdent(getRespIdent());
		return var;
	}
	
	public final double doubleValue() {
		return value.doubleValue();
	}
	
	@Override
	public final VariableType getType() {
		return VariableType.DOUBLE;
	}
	
	@Override
	public final Object objectValue() {
		return Double.valueOf(value.toString());
	}
	
	@Override
	public final String valueAsString(){
		// Values with more than one decimal place drop trailing zeros, so 2.50 prints as 2.5 and
		// 5.00 as 5, while 5.0 keeps its single place.
		if(value.scale() > 1){
			return value.stripTrailingZeros().toPlainString();
		} else {
			return value.toPlainString();
		}
	}
	
}
