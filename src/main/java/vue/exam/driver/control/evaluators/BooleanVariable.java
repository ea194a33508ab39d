package vue.exam.driver.control.evaluators;

/**
 * A Boolean implementation of the variable.
 *
 */
public final class BooleanVariable extends Variable2 {

   /** The boolean value. */
   private final Boolean value;

   /**
    * Constructs an variable employing the specified variable name and a String
    * boolean value. Throws an IllegalArgumentException if variableName is an
    * illegal value.
    *
    * @param variableName the name of the variable.
    * @param theValue a String boolean value to instantiate a boolean.
    */
   public BooleanVariable(final String variableName, final String theValue) {
      super(variableName);
      // Boolean.valueOf gives true only for "true" in any case. Null or any other text gives
      // false.
      value = Boolean.valueOf(theValue);
   }

   /**
    * Constructs an variable employing the specified variable name and value.
    * Throws an IllegalArgumentException if variableName is an illegal value.
    *
    * @param variableName
    *           - the name of the variable.
    * @param theValue
    *           - the initializing value.
    */
   public BooleanVariable(final String variableName, final boolean theValue) {
      super(variableName);
      value = theValue;
   }

   /**
    * Private constructor used for copying.
    *
    * @param variableName - the name of the variable.
    * @param theValue - the initializing value.
    */
   private BooleanVariable(final String variableName, final Boolean theValue) {
      super(variableName);
      value = theValue;
   }

   /**
    * Returns 0 if both values are equal, 1 if this value is true and -1 if
    * it is false. <code>var</code> must be a BooleanVariable.
    */
   @Override
   public final int compareTo(final Object var) {
      // A non-Boolean argument throws ClassCastException.
      final BooleanVariable _objref = (BooleanVariable) var;
      if (value.equals(_objref.value)) {
         return 0;
      }
      // Unequal values mean this one decides the sign: true > false.
      return value.booleanValue() ? 1 : -1;
   }

   @Override
   public Variable2 copy(final String cName) {
      final BooleanVariable copy = new BooleanVariable(cName, value);
      copy.setTitle(getTitle());
      // The subvariable instances are shared with the original, not copied, and the copy's
      // respIdent is applied to them.
      copy.addAllSubVariables(getSubVariables());
      copy.setRespIdent(getRespIdent());
      return copy;
   }

   @Override
   public final VariableType getType() {
      return VariableType.BOOLEAN;
   }

   @Override
   public final Object objectValue() {
      return value;
   }

   @Override
   public final String valueAsString() {
      return value.toString();
   }
}
