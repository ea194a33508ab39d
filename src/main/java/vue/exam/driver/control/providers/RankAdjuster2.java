package vue.exam.driver.control.providers;

import pearson.traversal2.MetadataStackVisitor;
import pearson.eligibility.SelectionNode;

import vue.exam.core.content.ContentNode;

/**
 * Adjusts selection ranks for one content item and the items found under it during traversal.
 */
public interface RankAdjuster2 {

   /**
    * Activates this adjuster for the given item.
    *
    * @param itemNode item associated with this adjuster
    */
   void activate(ContentNode itemNode);

   /**
    * Records a node chosen during selection.
    */
   void addSelected(ContentNode selected);

   /**
    * Applies this adjustment to the provided calculated selection node.
    *
    * @param calculatedNode calculated selection node
    */
   void applyAdjustment(SelectionNode calculatedNode);

   /**
    * Configures this rank adjuster.
    *
    * @param itemNode item bean associated with this adjuster
    * @param adjusterNode rank adjuster bean configuration data for this
    */
   void configure(ContentNode itemNode, ContentNode adjusterNode);

   /**
    * Called once for each node visited beneath the adjuster's owning node, together with the
    * current traversal stack.
    */
   void registerDescendent(ContentNode items, MetadataStackVisitor traversalState);
}
