/*
 * Keeps rank adjustments on a ContentCache selection tree in step with its RankAdjuster2 members.
 * The members are collected at construction by a depth-first visit of the root node's source
 * content. activate and addSelected forward to every member, then recompute adjustments over the
 * whole tree from the cache root. The refresh is post-order, so each branch reads fresh child
 * values. The refreshed set stops any node being processed twice in one refresh and is cleared
 * afterwards.
 */
package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.visit.Dispatcher;
import pearson.logging.LogConfig;
import pearson.eligibility.ContentCache;
import pearson.eligibility.SelectionNode;
import pearson.traversal2.DepthFirstDispatcher;

import vue.exam.core.content.ContentNode;

public class RankAdjuster implements SelectionTracker {
  private static final Category LOG =
    Logger.getLogger(RankAdjuster.class);

  /**
   * The sort order decides which child's adjustment a branch inherits.
   */
  private static final Comparator<SelectionNode> ADJUSTMENT_ORDER =
    new AdjustmentComparator();

  private final ContentCache cache;

  /**
   * When empty, activate and addSelected do nothing and adjustments are never refreshed.
   */
  private final List<RankAdjuster2> members;

  // Nodes visited during the current refresh; logged when debugging.
  //
  private final Collection<SelectionNode> refreshed =
    new HashSet<SelectionNode>();

  /**
   * The whole tree is refreshed from the root, so ancestor branches follow their children.
   */
  @Override
  public void activate(ContentNode adjustment) {
    if (members.isEmpty() == false) {
      for (RankAdjuster2 n : members)
        n.activate(adjustment);

      refreshAdjustments(cache.getRootNode());
    }
  }

  @Override
  public void addSelected(ContentNode selected) {
    if (members.isEmpty() == false) {
      for (RankAdjuster2 n : members)
        n.addSelected(selected);

      if (members.isEmpty() == false) {
        refreshAdjustments(cache.getRootNode());
      }
    }
  }

  public void applyAdjustment(SelectionNode src) {
    // Adjustment is reset to 0 first, so the root and ineligible nodes end at 0.
    src.setAdjustment(0);
    if (src.equals(cache.getRootNode())) {
      return;
    }

    if (src.getEligibility().isEligible() == false)
      return;

    if (src.isItem()) {
      // Items take their adjustment from the members.
      for (RankAdjuster2 n : members)
        n.applyAdjustment(src);
      return;
    }

    // Sorting works on a copy, leaving the array returned by getChildren in its order.
    SelectionNode[] kids = new SelectionNode[src.getChildren().length];
    System.arraycopy(src.getChildren(), 0, kids, 0, src.getChildren().length);

    List<SelectionNode> kidList =
      new ArrayList<SelectionNode>(Arrays.asList(kids));
    Collections.sort(kidList, ADJUSTMENT_ORDER);

    // A branch takes the adjustment of the child at position min(count, maxSelectCount) - 1 in
    // sorted order, e.g. 4 children with a maximum of 2 take index 1.
    int adjustment =
      kidList.get(Math.min(kidList.size(), src.getMaxSelectCount()) - 1).getAdjustment();

    if (src.getAdjustment() != adjustment) {
      src.setAdjustment(adjustment);
    }
  }

  @Override
  public int getAdjustment(ContentNode target) {
    if (target == null)
      throw new IllegalArgumentException("Null: target");

    SelectionNode n;
    // Looks the node up by content key; a target absent from the cache throws instead of returning
    // 0.
    if ((n = cache.getNode(target.getContentKey())) == null)
      throw new NoSuchElementException(
        "Adjustment not available for content node (name = '" +

        target.getContentName() +
        "' type = '" +
        target.getContentType() +
        "')");

    return n.getAdjustment();
  }

  private void refreshAdjustments(SelectionNode root) {
    collectAdjustments(root);

    if (LogConfig.isDebugEnabled()) {
      LOG.debug("Rank adjustments refreshed: " + refreshed.toString());
    }
    // Cleared so the next refresh visits every node again.
    refreshed.clear();
  }

  private void collectAdjustments(SelectionNode branch) {
    // add returns false for a node already seen this refresh, so it is skipped; children are
    // handled before their branch.
    if (refreshed.add(branch)) {
      for (SelectionNode k : branch.getChildren())
        collectAdjustments(k);
      applyAdjustment(branch);
    }
  }

  public RankAdjuster(ContentCache cache, ContentBeanFactory f, RuntimeNode root) {
    super();

    Validator.requireNonNull("cache", cache);
    Validator.requireNonNull("rankAdjusterFactory", f);
    Validator.requireNonNull("root", root);

    this.cache = cache;

    Dispatcher d =
      new DepthFirstDispatcher();

    // The factory is passed to the visitor that gathers the members.
    RankAdjusterVisitor v = new RankAdjusterVisitor(f);
    d.dispatch(root.getSourceNode(), v);
    members = v.getMembers();
  }
}
