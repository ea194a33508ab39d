package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * {@code}ValidationProvider</code> implementation that validates that each of a set of
 * individual nodes within a content hierarchy have at least one child.
 * <p>
 *   <b>Note</b> <i>This {@code}Validator</code> does <b>not</b> handle nodes
 *   of type NodeType.REFERENCE. It checks nodes that actually have children.
 * </p>
 */
public final class ChildrenRequiredValidator
   extends BaseValidator
   
{
   //
   // Validator implementation
   //

   @Override
   public final ValidationResult[] acceptContent(ContentNode node,
                                                ContentDictionary dict)
   {
      // Only the node's own children list is checked; a REFERENCE node is not resolved through the
      // dictionary.
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dict);
      // Emptiness yields a warning-level fault, not an error, so such content is not rejected by
      // this check alone.
      if (node.getChildren().isEmpty())
      {
         return new ValidationResult[]
         {
            new ValidationResult(false,
                                "Content Node of type \"" + node.getType() +
                                "\" named \"" + node.getName() + 
                                "\" has no children.")
         };
      }
      return EMPTY_FAULT_LIST;
   }

   @Override
   public final ValidationResult[] acceptNode(ContentNode node)
   {
      // this validator does not reflect on individual node attributes
      return EMPTY_FAULT_LIST;
   }
}
