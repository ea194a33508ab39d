/*
 * Reports a fault for any content node whose name is null or empty, whether the node is checked
 * alone or with a dictionary; a node that has a name gets the shared empty fault list.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

public final class NameRequiredValidator extends BaseValidator{

   NameRequiredValidator(){
      
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary){
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dictionary);

      return(checkName(node));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptNode(final ContentNode node){
      return(checkName(node));
   }

   /**
    * Only zero length fails, so a name of one space passes; a failing node yields exactly one
    * fault, and its message names the node type.
    */
   private static ValidationResult[] checkName(final ContentNode node){

      final ValidationResult[] result;

      if ((node.getName() == null) || (node.getName().length() == 0)){
         final StringBuilder sbMsg = new StringBuilder();
         sbMsg.append("Content Nodes of type \"");
         sbMsg.append(node.getType());
         sbMsg.append("\" are required to have a name.");
         result = new ValidationResult[]{new ValidationResult(true, sbMsg.toString())};
      }
      else{
         result = EMPTY_FAULT_LIST;
      }

      return(result);

   }

}
