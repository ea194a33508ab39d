package pearson.exam.ui;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/** Instances of this class scan page content for page components. */
final class PageComponentFinder implements TraversalVisitor<ContentNode>
{
   /** the page components, if any */
   ContentNode[] pageComponents;


   @Override
   public final boolean enter(final ContentNode node)
   {
      // Only the first PAGE node reached is used. pageComponents stays null if no page is found or
      // the attribute is absent.
      if(NodeType.PAGE.equals( node.getType() ))
      {
         this.pageComponents = (ContentNode[]) node.getAttribute( AttributeKey.PAGE_COMPONENTS );
         return false; /* end the traversal */
      }

      return true;
   }


   @Override
   public final boolean leave(final ContentNode node)
   {
      // Returning false on leaving a PAGE also stops the traversal.
      return !NodeType.PAGE.equals( node.getType() );
   }
}
