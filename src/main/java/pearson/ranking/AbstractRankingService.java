/*
 * Base ranking service that delegates eligibility, exclusion and exposure bookkeeping to an
 * ExclusionManager and rank adjustments to a SelectionTracker, both built over a shared
 * ContentCache when the service is activated. Subclasses supply these three collaborators through
 * factory methods, which onActivate calls in a fixed order. Most public operations call
 * checkActivated before touching those fields. rank and rerank combine each node's eligibility
 * with its adjustment into RankedNode objects, while pruneChildren runs the configured pruners
 * over a source node and reports each removal to the cache.
 */
package pearson.ranking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pearson.eligibility.ContentCache;
import pearson.eligibility.EligibilityLevel;
import pearson.eligibility.ExclusionManager;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.providers.ChildPruner;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionTracker;

public abstract class AbstractRankingService
  extends AbstractServiceProvider implements RankingService {

  /**
   * Adjustments provider.
   */
  private SelectionTracker adjustments;

  /**
   * The selection rules.
   */
  private ExclusionManager rules;

  /**
   * The content tracker.
   */
  private ContentCache tracker;

  /**
   * The pruning strategies.
   */
  private final List<ChildPruner> pruningStrategies;

  /**
   * @param pruningStrategies
   *          The pruning strategies.
   */
  protected AbstractRankingService(final List<ChildPruner> pruningStrategies) {
    // Registers this provider under the RankingService type; the pruning strategies must be
    // non-null and are kept by reference, in the order given.
    super(RankingService.class);
    if (pruningStrategies == null) {
      throw new IllegalArgumentException("Null: pruningStrategies");
    }

    this.pruningStrategies = pruningStrategies;
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#addExposed(vue.exam.core.content.ContentNode)
   */
  @Override
  public void addExposed(final ContentNode source) {
    this.checkActivated();
    this.rules.addExposed(source, this.getOwner());
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#addSelected(vue.exam.core.content.ContentNode)
   */
  @Override
  public void addSelected(final ContentNode source) {
    this.checkActivated();
    this.rules.addSelected(source, this.getOwner());
    // Selection is recorded both in the exclusion rules and in the adjustment tracker, unlike
    // addExposed, which updates only the rules.
    this.adjustments.addSelected(source);
  }

  /**
   * Subclasses must implement of create an adjustment implemenation.
   * 
   * @param tracker
   *          The content access strategy.
   * @param owner
   *          The runtime node.
   * @return
   */
  protected abstract SelectionTracker
    createAdjustmentProvider(ContentCache tracker, RuntimeNode owner);

  /**
   * Subclasses must implement/create a content access strategy.
   * 
   * @param rootNode
   *          The project content.
   * @return The access strategy for this ranking service.
   */
  protected abstract ContentCache createTracker(final ContentNode rootNode);

  /**
   * Subclasses must create a selection rules implementation.
   * 
   * @param tracker
   *          The content access strategy.
   * @return
   */
  protected abstract ExclusionManager createSelectionRules(final ContentCache tracker);

  /*
   * @see
   * pearson.ranking.RankingService#eligibleChildren(vue.exam.core.content.ContentNode,
   * pearson.eligibility.EligibilityLevel)
   */
  @Override
  public List<ContentNode> eligibleChildren(final ContentNode eligibleNode,
    final EligibilityLevel minimumEligibility) {
    this.checkActivated();
    return this.rules.eligibleChildren(eligibleNode, minimumEligibility);
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#excludeEnemies(vue.exam.core.content.ContentNode,
   * vue.exam.driver.control.providers.RuntimeNode)
   */
  @Override
  public void excludeEnemies(final ContentNode source, final RuntimeNode parent) {
    this.checkActivated();
    this.rules.excludeEnemies(source, parent);
  }

  protected final ContentCache getTracker() {
    this.checkActivated();
    return this.tracker;
  }

  protected final ExclusionManager getRules() {
    this.checkActivated();
    return this.rules;
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#getExposedNames()
   */
  @Override
  public Map<String, String> getExposedNames() {
    this.checkActivated();
    return this.rules.getExposedItems();
  }

  protected final SelectionTracker getAdjustments() {
    this.checkActivated();
    return this.adjustments;
  }

  @Override
  public String getStrategyName() {
    // Reports the concrete subclass's fully qualified class name.
    return this.getClass().getName();
  }

  @Override
  protected final void onActivate() {
    // The cache must be built first, from the owner's source node, because the rules and the
    // adjustment provider are both created from it.
    this.tracker = this.createTracker(this.getOwner().getSourceNode());
    this.rules = this.createSelectionRules(this.tracker);
    this.adjustments =
      this.createAdjustmentProvider(this.tracker, this.getOwner());
  }

  /*
   * @see
   * pearson.ranking.RankingService#pruneChildren(vue.exam.driver.control.providers.RuntimeNode,
   * vue.exam.core.content.ContentNode, java.util.Random)
   */
  @Override
  public final void pruneChildren(final RuntimeNode node,
    final ContentNode source, final Random random) {
    // Only nodes whose type traverses on load are pruned; otherwise the children are left
    // untouched.
    if (source.getType().traverseOnLoad()) {
      final Iterator<ChildPruner> pruners = this.pruningStrategies.iterator();
      while (pruners.hasNext()) {
        final ChildPruner next = pruners.next();
        // Each pruner sees the source after earlier pruners' removals and receives this service
        // and the shared random source.
        List<ContentNode> children =
          next.getChildrenToPrune(node, source, this, random);
        if (!children.isEmpty()) {
          for (ContentNode child : children) {
            // The child's index is looked up afresh before every removal because each removal
            // shifts the positions of later children; the removed node is then reported to the
            // cache.
            final int index = source.indexOfChild(child);
            final ContentNode pruned = source.removeChild(index);
            this.tracker.prune(source, pruned);
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#rank(java.util.List)
   */
  @Override
  public List<RankedNode> rank(final List<ContentNode> children) {
    if (children == null) {
      throw new IllegalArgumentException("Null: nodes");
    }

    this.checkActivated();
    // Output keeps input order with one RankedNode per child; nothing is sorted here, and an empty
    // list gives an empty result.
    final List<RankedNode> ranked = new ArrayList<RankedNode>(children.size());
    for (final ContentNode child : children) {
      final EligibilityLevel eligibility = this.rules.eligibility(child);
      // For a child with eligibility rank 10 and adjustment -3, RankedNode.getRank gives 7;
      // RankedNode clamps the adjustment to at most 199999999 either way.
      final int adjustment = this.adjustments.getAdjustment(child);
      final RankedNode candidate =
        new RankedNode(child, eligibility, adjustment);
      ranked.add(candidate);
    }

    return ranked;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * pearson.ranking.RankingService#register(vue.exam.core.content.ContentNode)
   */
  @Override
  public void register(final ContentNode source) {
    if (source == null) {
      throw new IllegalArgumentException("Null: node");
    }

    this.checkActivated();
    // The node is registered with the rules for this owner before the adjustment provider
    // activates it.
    this.rules.register(this.getOwner(), source);
    this.adjustments.activate(source);
  }

  /*
   * @see
   * pearson.ranking.RankingService#registerIneligible(vue.exam.core.content.ContentNode
   * )
   */
  @Override
  public void registerIneligible(final ContentNode source) {
    if (source == null) {
      throw new IllegalArgumentException("Null: ineligibleChild");
    }

    this.checkActivated();
    // Ineligible nodes go only to the rules; the adjustment provider is not told about them.
    this.rules.registerIneligible(this.getOwner(), source);
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.RankingService#rerank(java.util.List)
   */
  @Override
  public List<RankedNode> rerank(final List<RankedNode> children) {
    if (children == null) {
      throw new IllegalArgumentException("Null: nodes");
    }
    this.checkActivated();
    // Candidates are updated in place and the same list is returned, so existing references see
    // the new eligibility and adjustment; the list order is not changed.
    for (final RankedNode candidate : children) {
      final EligibilityLevel eligibility =
        this.rules.eligibility(candidate.getNode());
      candidate.setEligibility(eligibility);
      final int adjustment = this.adjustments.getAdjustment(candidate.getNode());
      candidate.setAdjustment(adjustment);
    }

    return children;
  }
}
