package vue.exam.driver.control.evaluators;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The primitive type of score variable with a name and value. Variables may be
 * compared for equality, order and may have a String representation. Compound
 * variables are based on primitive types. All primitive type variables must be
 * immutable, but a given variable may change its type.
 */
@SuppressWarnings("rawtypes")
public abstract class Variable2 implements Comparable {

   /** The default name for an un-named variable */
   public static final String DEFAULT_VARIABLE_NAME = "SCORE";

   // The Name of the variable. Must begin with an alphabetic character and
   // contain only alphanumeric characters, underscores and selected symbols.
   private final String name;

   // The map containing the properties of this variable.
   private final Map<String, Object> properties = new HashMap<String, Object>();

   // All the subvariables which this variable owns
   private final Set<Variable2> subVariables = new HashSet<Variable2>();

   // The optional title for this variable
   private String title;

   // The response name (ident ) to which this variable is bound.
   private String respIdent;

   /**
    * Throws an IllegalArgumentException if name is null or name is an illegal
    * value.
    * @param variableName - the name of the variable.
    */
   protected Variable2(final String variableName) {
      // The name is fixed at construction, so equals and hashCode stay stable while the variable
      // is in a HashSet.
      if (variableName == null) {
         throw new IllegalArgumentException("Null: name");
      }
      else if (!isLegalName(variableName)) {
         throw new IllegalArgumentException("Invalid variable name: "
               + variableName);
      }
      name = variableName;
      title = null;
   }

   /**
    * Adds all the subvariables in the collection and sets their respIdent to
    * this one's respIdent.
    *
    * @param variables a Collection of variables.
    * @return true if any were added.
    */
   public final boolean addAllSubVariables(final Collection<Variable2> variables) {
      boolean result = false;
      for (Variable2 var : variables) {
         // Each subvariable takes this variable's respIdent, and that also cascades to the
         // subvariable's own subvariables.
         var.setRespIdent(getRespIdent());
         // The |= keeps the loop going after the first add, so every element is added even once
         // the result is true.
         result |= (subVariables.add(var));
      }
      return result;
   }

   /**
    * Add a variable to the list of subvariables and set this variable's response ident.
    * @param var the variable to add to the subSet.
    * @return true if this is a new variable in the SubVariables.
    */
   public final boolean addSubVariable(final Variable2 var) {
      // The respIdent is set before the add, so a duplicate still has its respIdent overwritten
      // even though add returns false.
      var.setRespIdent(getRespIdent());
      return subVariables.add(var);
   }

   /**
    * Removes all the subvariables
    */
   public final void clearSubVariables() {
      subVariables.clear();
   }

   /**
    * Returns a copy of this Variable with the specified name.
    * @param cName
    * @return the copy
    */
   public abstract Variable2 copy(final String cName);

   /**
    * Returns true if other is a variable with the same name, type and value.
    * Returns false if other is null or not a variable.
    */
   @Override
   public final boolean equals(final Object other) {
      // Equality needs name, type and value to match. Title, properties, respIdent and
      // subvariables are ignored.
      boolean result = false;
      if (other == this) {
         return true;
      }
      else if (other == null) {
         return false;
      }
      else if (other instanceof Variable2) {
         final Variable2 var = (Variable2) other;
         // The name comparison is case-sensitive here, unlike the case-insensitive lookups in
         // getSubVariable and findVariable.
         return getName().equals(var.getName())
               && getType().equals(var.getType())
               && objectValue().equals(var.objectValue());
      }
      return result;
   }

   /**
    * Returns the name of this variable.
    * @return name
    */
   public final String getName() {
      return name;
   }

   /**
    * Gets the property with the specified key.
    * @param key
    * @return the object value for the key or null if not found.
    */
   public Object getProperty(final String key) {
      return properties.get(key);
   }

   /**
    * @return the respIdent
    */
   public String getRespIdent() {
      return respIdent;
   }

   /**
    * Returns the subvariable with the specified subname or null if not found.
    *
    * @param subName the name of the subvariable.
    * @return the subvariable
    */
   public final Variable2 getSubVariable(final String subName) {
      Variable2 result = null;
      for (Variable2 var : subVariables) {
         // The match ignores case, and with several case variants the HashSet iteration order
         // decides which one is returned.
         if (var.getName().equalsIgnoreCase(subName)) {
            result = var;
            break;
         }
      }
      return result;
   }

   /**
    * Returns all subvariables for this variables that are related but not
    * dependent on this one.
    * @return subVariables
    */
   public final Set<Variable2> getSubVariables() {
      // This returns the live set, so changes made by callers affect this variable directly.
      return subVariables;
   }

   /**
    * Returns the title for this variable or null if it has none.
    * @return title
    */
   public final String getTitle() {
      return title;
   }

   /**
    * An instance method for obtaining the Type of this class implementation to
    * avoid expensive class type inspection.
    *
    * @return the variable type.
    */
   public abstract VariableType getType();

   /**
    * Returns a hashcode that is based on the name and value of the variable.
    * @return hashcode
    */
   @Override
   public final int hashCode() {
      // The type is left out of the hash but used in equals. That is consistent, since equal
      // objects still hash alike.
      int result = 17;
      result = result * 37 + name.hashCode();
      // The hash depends on the value, so a subclass whose value changed would break HashSet
      // membership.
      result = result * 37 + objectValue().hashCode();
      return result;
   }

   /**
    * Returns true if name is a legal name for a Variable.
    * The first character must be alphabetic, followed by zero or more
    * alphabetic, numeric, '-' or '_' characters.
    * @param name the name to check.
    * @return true if legal.
    */
   public static boolean isLegalName(final String name) {
      // Null and empty names are illegal. For example, "a-1_b" is legal, and "1a" and "a.b" are
      // not.
      if ((name == null) || name.length() == 0) {
         return false;
      }
      final char[] cars = name.toCharArray();
      // Character.isLetter accepts any Unicode letter, not only ASCII letters.
      if (!Character.isLetter(cars[0])) {
         return false;
      }
      for (int i = 1; i < cars.length; i++) {
         if (Character.isLetterOrDigit(cars[i])
               || cars[i] == '-' || cars[i] == '_') {
            continue;
         }
         else {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns the value of this variable.
    * @return value.
    */
   public abstract Object objectValue();

   /**
    * Removes the property with the specified key and returns the previous value
    * or null if none exists.
    * @param key
    * @return value
    */
   public Object removeProperty(final String key) {
      return properties.remove(key);
   }

   /**
    * Removes the subVariable from the set and returns true if found.
    * @param subvar
    * @return true if successfully removed
    */
   public final boolean removeSubVariable(final Variable2 subvar) {
      return subVariables.remove(subvar);
   }

   /**
    * Sets the property with the specified key and value. Returns the previous
    * value associated with this key, or null if no such previous value existed.
    * @param key
    * @param value
    * @return previous value or null
    */
   public Object setProperty(final String key, final Object value) {
      return properties.put(key, value);
   }

   /**
    * Sets the responseIdent for this response and all its subvariables.
    * @param respIdent the respIdent to set
    */
   public void setRespIdent(final String respIdent) {
      // The respIdent is pushed down recursively, so a cycle of subvariables would recurse without
      // end.
      this.respIdent = respIdent;
      for (final Variable2 var : subVariables) {
         var.setRespIdent(respIdent);
      }
   }

   /**
    * Sets the title of this variable.
    * @param t
    */
   public final void setTitle(final String t) {
      title = t;
   }

   /**
    * Return a string of the format
    * Variable-&lt;TYPE&gt;(&lt;NAME&gt;, value).
    */
   @Override
   public final String toString() {
      final StringBuilder buff = new StringBuilder();
      // For example, this gives "Variable-<label>(SCORE, 3)", using the type's label.
      buff.append("Variable-").append(getType().getLabel()).append("(");
      buff.append(name).append(", ").append(valueAsString()).append(")");
      return buff.toString();
   }

   /**
    * Returns the full string representation of the value of this variable.
    * @return the string value.
    */
   public abstract String valueAsString();
}
