package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A ContentValidator implementation that ensures that exactly one of a set of attributes is
 * contained in the attribute map of the validated node.
 */
public class ExactlyOneAttributeValidator extends BaseValidator
{
   /**
    * Creates an ExactlyOneAttributeValidator object.
    * 
    * @param keys
    *    the attribute keys that are to be validated by this validator.
    */
   public ExactlyOneAttributeValidator(final AttributeKey... keys)
   {
      // Delegate initialization to the base class.
      super(keys);
   }

   
   /**
    * Determine whether exactly one of the attribute values of interest is present
    * on the node provided as input.
    * 
    * @param node
    *     the node to be inspected.
    * @param dict
    *     the content dictionary; not used for the check.
    * 
    * @return
    *    an empty array, or an array with one fault if none or more than one attribute is present.
    */
   @Override
   public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict)
   {
      // The dictionary is ignored, so both entry points give the same result.
      return acceptNode(node);
   }
   
   
   /**
    * Determine whether exactly one of the attribute values of interest is present
    * on the node provided as input.
    * 
    * @param node
    *     the node to be inspected.
    * 
    * @return
    *    an empty array, or an array with one fault if none or more than one attribute is present.
    */
   @Override
   public ValidationResult[] acceptNode(final ContentNode node)
   {
      List<ValidationResult> returnList = new ArrayList<ValidationResult>();
      
      final Set<AttributeKey> attrSet = getPermittedKeys();
      final List<AttributeKey> foundKeys = new ArrayList<AttributeKey>();
      
      for (final AttributeKey attrKey: attrSet)
      {
         // Presence means the key is in the map, even with a null value, unlike
         // AtLeastOneAttributeValidator, which requires a non-null value.
         if (node.getAttributeMap().containsKey(attrKey))
            foundKeys.add(attrKey);
      }
      
      if (foundKeys.isEmpty())
      {
         returnList.add(new ValidationResult(true, true, 
               "Required exactly one of the following attributes " + attrSet + " but found none"));
      }
      else if (foundKeys.size() > 1)
      {
         // Only the keys that were found are listed, not the whole permitted set.
         returnList.add(new ValidationResult(true, true, 
               "Only one of the following attributes may be used on the same node " + foundKeys));
      }
      
      return returnList.toArray(EMPTY_FAULT_LIST);
   }
}
