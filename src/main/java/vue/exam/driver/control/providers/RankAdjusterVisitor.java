/*
 * Builds rank adjusters while a content tree is walked. For each node whose type traverses on
 * load, every RANK_ADJUSTERS entry is created by the factory, configured with the node, and kept
 * in two places: a flat list that getMembers copies out, and a map keyed by the node's content
 * key. Each entered node is offered to every adjuster in the map. Because leave removes the node's
 * key, only adjusters of nodes still open on the current path see it.
 */
package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.traversal2.MetadataStackVisitor;
import pearson.visit.TraversalVisitor;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;

final class RankAdjusterVisitor implements TraversalVisitor<ContentNode> {

   private final Map<ContentKey, List<RankAdjuster2>> rankAdjustersByKey
         = new HashMap<>();

   private final List<RankAdjuster2> allRankAdjusters = new ArrayList<>();

   private final MetadataStackVisitor traversalState = new MetadataStackVisitor();

   private final ContentBeanFactory adjusterFactory;

   RankAdjusterVisitor(final ContentBeanFactory adjusterFactory) {
      this.adjusterFactory = adjusterFactory;
   }

   @Override
   public final boolean enter(final ContentNode node) {

      final boolean traverseOnLoad = node.getType().traverseOnLoad();
      if (traverseOnLoad) {
         traversalState.enter(node);
         final ContentNode member = node;
         final ContentNode stackNode = node;

         final ContentNode[] rankAdjusterContent
               = (ContentNode[]) stackNode.getAttribute(AttributeKey.RANK_ADJUSTERS);

         if ((rankAdjusterContent != null) && (rankAdjusterContent.length != 0)) {
            final List rankAdjusters = new ArrayList<>(rankAdjusterContent.length);
            for (final ContentNode adjNode : rankAdjusterContent) {
               final RankAdjuster2 adjuster
                     = (RankAdjuster2) adjusterFactory.create(adjNode);
               adjuster.configure(member, adjNode);
               rankAdjusters.add(adjuster);
            }
            allRankAdjusters.addAll(rankAdjusters);
            // The node's own adjusters enter the map before the loop below, so they are also
            // handed this same node through registerDescendent.
            rankAdjustersByKey.put(stackNode.getContentKey(), rankAdjusters);
         }
      }
      // Every adjuster of an enclosing node sees this node as a descendent.
      for (final List<RankAdjuster2> list : rankAdjustersByKey.values()) {
         for (final RankAdjuster2 adjuster : list) {
            adjuster.registerDescendent(node, traversalState);
         }
      }
      // Nodes of other types are still offered to open adjusters, but they build none of their
      // own.
      return traverseOnLoad;
   }

   public final List<RankAdjuster2> getMembers() {
      return new ArrayList<>(allRankAdjusters);
   }

   @Override
   public final boolean leave(final ContentNode node) {

      final boolean traverseOnLoad = node.getType().traverseOnLoad();
      if (traverseOnLoad) {
         traversalState.leave(node);
      }
      rankAdjustersByKey.remove(node.getContentKey());
      return true;
   }
}
