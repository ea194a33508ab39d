/*
 * Validates a variable node's minimum, default and maximum values, which are stored as strings.
 * checkValueTypes reports each present value that fails to parse as a double. checkValidValues
 * parses the three values and hands them, with the variable name, to checkRanges. checkHasValues
 * never reports anything. Both value checks go through parseNumber, which turns unparsable text
 * into null.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class VariableRangeValidator extends ContentValidator {

   /* (non-Javadoc)
    * @see ContentValidator#checkHasValues(ContentNode)
    */
   @Override
   public final List<ValidationResult> checkHasValues(final ContentNode node){
      // A fresh empty list on every call, so callers may add to it.
      return new ArrayList<ValidationResult>();
   }

   /* (non-Javadoc)
    * @see ContentValidator#checkValidValues(ContentNode)
    */
   @Override
   public final List<ValidationResult> checkValidValues(final ContentNode node){
      Validator.requireNonNull("node", node);
      List<ValidationResult> result = new ArrayList<ValidationResult>();

      String strMin = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);
      String strDefault = (String)node.getLocalAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);
      String strMax = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);

      // Absent and unparsable values both become null before checkRanges, so this method cannot
      // tell them apart; checkValueTypes is what reports the unparsable ones.
      final Double min = (strMin != null) ? parseNumber(strMin) : null;
      final Double def = (strDefault != null) ? parseNumber(strDefault) : null;
      final Double max = (strMax != null) ? parseNumber(strMax) : null;

      final String varName = (String)node.getLocalAttribute(AttributeKey.VARIABLE_NAME);
      result.addAll(checkRanges(min, def, max, varName));

      return(result);
   }
   
   /* (non-Javadoc)
    * @see ContentValidator#checkValueTypes(ContentNode)
    */
   @Override
   public final List<ValidationResult> checkValueTypes(final ContentNode node){
      Validator.requireNonNull("node", node);
      List<ValidationResult> result = new ArrayList<ValidationResult>();

      String min = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MIN_VALUE);
      String def = (String)node.getLocalAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);
      String max = (String)node.getLocalAttribute(AttributeKey.VARIABLE_MAX_VALUE);
      
      // Values are always parsed as doubles, whatever VARIABLE_TYPE says; the type appears only in
      // the message. Each of the three values gets its own fault, so three failing values give
      // three faults.
      if ((min != null) && (parseNumber(min) == null)) {
         final String desc = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + 
            " is of type " + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + 
            ", but the minimum value (" + min + ") is not of the same type.";
         result.add(new ValidationResult(true, desc));
      }

      if ((def != null) && (parseNumber(def) == null)) {
         final String desc = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + 
            " is of type " + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + 
            ", but the default value (" + def + ") is not of the same type.";
         result.add(new ValidationResult(true, desc));
      }

      if ((max != null) && (parseNumber(max) == null)) {
         final String desc = "The variable " + node.getLocalAttribute(AttributeKey.VARIABLE_NAME) + 
            " is of type " + node.getLocalAttribute(AttributeKey.VARIABLE_TYPE) + 
            ", but the maximum value (" + max + ") is not of the same type.";
         result.add(new ValidationResult(true, desc));
      }

      return(result);
   }

   // Returns null when the value is not a number.
   private static Double parseNumber(final String rangeValue){
      Validator.requireNonNull("rangeValue", rangeValue);

      Double result;

      try{
         result = Double.parseDouble(rangeValue);
      }
      catch(NumberFormatException e){
         result = null;
      }

      return(result);
   }

}
