/*
 * Flags double-valued attributes set to exactly zero. The constructor accepts only keys whose
 * value type is Double or primitive double. acceptAttribute adds the zero check to the base class
 * faults for one permitted key. acceptNode and acceptContent sweep every permitted key on a node,
 * and acceptContent ignores the dictionary.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class NonZeroDoubleValidator extends BaseValidator{

   private static final Double ZERO = Double.valueOf(0.0);

   public NonZeroDoubleValidator(final AttributeKey... permittedKeys){
      super(permittedKeys);

      // The whole constructor call fails on the first key of any other type, such as an
      // Integer-valued key.
      for(final AttributeKey key : permittedKeys){
         if(!(Double.class.isAssignableFrom(key.getValueType()))
               && (double.class != key.getValueType())){
            throw new IllegalArgumentException("Attribute key value type is not assignable to a double: " + key.toString());
         }
      }

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey key, final Object value){

      final List<ValidationResult> faults =
         new ArrayList<ValidationResult>(Arrays.asList(super.acceptAttribute(node, key, value)));

      // Scan the permitted keys to see if the key has been used.
      final Set<AttributeKey> permitted = getPermittedKeys();
      if(permitted.contains(key)){
         // Only values whose class is Double are checked, so an Integer 0 never raises the zero
         // fault.
         if(Double.class.isAssignableFrom(value.getClass())){
            addZeroError(key, value, faults);
         }
      }

      return(faults.toArray(EMPTY_FAULT_LIST));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary){
      return(acceptNode(node));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptNode(final ContentNode node){

      final Set<AttributeKey> permitted = getPermittedKeys();
      final List<ValidationResult> faults = new ArrayList<ValidationResult>(permitted.size());

      for(final AttributeKey key : permitted){
         addZeroError(key, node.getAttribute(key), faults);
      }

      return(faults.toArray(EMPTY_FAULT_LIST));
   }

   /**
    * Double.equals compares bit patterns, so 0.0 is flagged but -0.0 is not, and neither is an
    * absent (null) attribute.
    */
   private static void addZeroError(final Object key, final Object value, final Collection<ValidationResult> list){
      if(ZERO.equals(value)){
         final StringBuilder sbMsg = new StringBuilder();
         sbMsg.append("The ");
         sbMsg.append(key);
         sbMsg.append(" attribute cannot be defined as zero (0)");
         list.add(new ValidationResult(true, true, sbMsg.toString()));
      }
   }

}
