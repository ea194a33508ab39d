/*
 * Visitor that adds the local response name of each cheating-occurred operator node to the set the
 * caller passed in; enter and leave always return true.
 */
package vue.exam.core.content;

import pearson.visit.TraversalVisitor;

import java.util.Set;

final class ResponseNameCollector implements TraversalVisitor<ContentNode>{

   /** Set of names that have been encountered. */
   final Set names;

   ResponseNameCollector(final Set names){
      this.names = names;
   }

   /**
    * {inheritDoc}
    */
   @Override
   public final boolean enter(final ContentNode node){
      if(NodeType.CHEATING_OCCURRED_OPERATOR.equals(node.getType())){

         final String name = (String)node.getLocalAttribute(AttributeKey.RESPONSE_NAME);
         // Nodes without a local response name add nothing, and a name seen twice stays once in
         // the set.
         if(name != null){
            names.add(name);
         }

      }
      return(true);
   }

   /**
    * {inheritDoc}
    */
   @Override
   public final boolean leave(final ContentNode node){
      return(true);
   }

}
