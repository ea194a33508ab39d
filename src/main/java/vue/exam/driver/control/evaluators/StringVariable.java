/*
 * Immutable string variable; compareTo orders values lexicographically, and copy reproduces the
 * value, title, sub-variables and response identifier under a new name.
 */
package vue.exam.driver.control.evaluators;

public final class StringVariable extends Variable2 {
	private final String value;
	
	public StringVariable(String variableName, String stringValue) {
		super(variableName);
		// Null is rejected, but an empty string is accepted.
		if (stringValue == null) {
			throw new IllegalArgumentException("Null: value");
		}
		this.value = stringValue;
	}
		
	@Override
	public final int compareTo(Object o) {
		// Throws ClassCastException unless the other variable is a StringVariable.
		StringVariable other = (StringVariable)o;
		return value.compareTo(other.value); 
	}
	
	@Override
	public final Variable2 copy(String newName){
		Variable2 var = new StringVariable(newName, value);
		var.setTitle(getTitle());
		var.addAllSubVariables(getSubVariables());
		var.setRespIdent(getRespIdent());
		return var;
	}
	
	@Override
	public final VariableType getType() {
		return VariableType.STRING;
	}

	@Override
	public final Object objectValue() {
		return value;
	}
	
	public final String stringValue() {
		return value;
	}

	@Override
	public final String valueAsString(){
		return value;
	}
	
}
