/*
 * Integer-valued variable that wraps a non-null Integer, built from text, a boxed value or a
 * primitive; copy keeps the title, sub-variables and response identifier.
 */
package vue.exam.driver.control.evaluators;

public final class IntegerVariable extends Variable2 {
	private final Integer value;

	public IntegerVariable(String variableName, String stringValue) {
		super(variableName);
		if (stringValue == null) {
			throw new IllegalArgumentException("Null: stringValue");
		}
		// Integer.valueOf throws NumberFormatException for non-integers such as "2.5" and for
		// values beyond int range.
		value = Integer.valueOf(stringValue);
	}
	
	/**
	 * Used by copy, which passes the Integer it already holds.
	 */
	private IntegerVariable(String name, Integer value) {
		super(name);
		if (value == null) {
			throw new IllegalArgumentException("Null: value");
		}
		this.value = value;
	}
	
	public IntegerVariable(String name, int value){
		super(name);
		this.value = value;
	}
	
	@Override
	public final int compareTo(Object o) {
		// Throws ClassCastException unless the other variable is an IntegerVariable.
		IntegerVariable other = (IntegerVariable)o;
		return value.compareTo(other.value); 
	}
	
	@Override
	public final Variable2 copy(String newName){
		Variable2 var = new IntegerVariable(newName, value);
		var.setTitle(getTitle());
		var.addAllSubVariables(getSubVariables());
		var.setRespIdent(getRespIdent());
		return var;
	}
	
	@Override
	public final VariableType getType() {
		return VariableType.INTEGER;
	}	
	
	public final int intValue() {
		return value.intValue();
	}
	
	@Override
	public final Object objectValue() {
		return value;
	}
	
	@Override
	public final String valueAsString(){
		return value.toString();
	}
	
}
