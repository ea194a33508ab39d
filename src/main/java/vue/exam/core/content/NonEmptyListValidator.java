package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A content node validator that verifies that the number of elements in a stored list attribute is not zero.
 * 
 * @param <T> Element type of the list attribute
 */
public final class NonEmptyListValidator<T>
   extends BaseValidator
{
   /**
    * Attribute key whose array value must have at least one element.
    */
   private final AttributeKey attribute;

   //
   // Validator implementation
   //

   @Override
   public final ValidationResult[] acceptAttribute(final ContentNode node,
                                                  final AttributeKey key,
                                                  final Object value)
   {
      return EMPTY_FAULT_LIST;
   }

   @Override
   public final ValidationResult[] acceptContent(final ContentNode node,
                                                final ContentDictionary dict)
   {
      // Attribute values are not checked one by one; the check runs once per node, where a missing
      // attribute counts the same as an empty one.
      final List<ValidationResult> faults = new ArrayList<>();
      final T[] list; 
      // The cast assumes the attribute holds an object array; a primitive array or other type
      // would fail with ClassCastException.
      if ((list = (T[]) node.getAttribute(attribute)) == null || list.length == 0)
      {
         faults.add(new ValidationResult(true,
                                        "List '"+ attribute.toString() +"' cannot be empty"));
      }
      return faults.toArray(EMPTY_FAULT_LIST);
   }

   @Override
   public final ValidationResult[] acceptNode(final ContentNode node)
   {
      return EMPTY_FAULT_LIST;
   }

   

   public NonEmptyListValidator(final AttributeKey attribute)
   {
      super(attribute);
      this.attribute = attribute;
   }
}
