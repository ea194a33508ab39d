package pearson.ranking;

import java.util.List;

import pearson.eligibility.ContentCache;
import pearson.eligibility.ExclusionManager;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ChildPruner;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionTracker;

/**
 * Ranking service dependent on selection rules and ranking adjustments being provided by the
 * ranking service at the root of the runtime tree.
 * 
 */
public final class ProviderRankingService extends AbstractRankingService {

  /**
   * Constructs a service with the specified pruning strategies.
   */
  public ProviderRankingService(final List<ChildPruner> pruningStrategies) {
    super(pruningStrategies);
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.AbstractRankingService#createAdjustmentProvider(pearson.eligibility.
   * ContentCache, vue.exam.driver.control.providers.RuntimeNode)
   */
  @Override
  protected final SelectionTracker createAdjustmentProvider(final ContentCache tracker,
    final RuntimeNode owner) {
    // Uses the root's adjustments, so the tracker and owner given here are ignored.
    return this.findServiceProvider().getAdjustments();
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.AbstractRankingService#createTracker(vue.exam.core.content.
   * ContentNode)
   */
  @Override
  protected final ContentCache createTracker(final ContentNode rootNode) {
    return this.findServiceProvider().getTracker();
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.ranking.AbstractRankingService#createSelectionRules(pearson.eligibility.
   * ContentCache)
   */
  @Override
  protected final ExclusionManager createSelectionRules(final ContentCache tracker) {
    return this.findServiceProvider().getRules();
  }

  /**
   * Walks up to the root runtime node and returns its ranking service, so every node in the tree
   * shares the root's tracker, rules and adjustments. The cast fails if the root's provider is not
   * an AbstractRankingService.
   */
  private AbstractRankingService findServiceProvider() {
    RuntimeNode owner = this.getOwner();
    RuntimeNode parent = owner.getParent();
    while (parent != null) {
      owner = parent;
      parent = owner.getParent();
    }

    final RuntimeNode root = owner;

    return (AbstractRankingService) root.getServiceProvider(this.getProviderType());
  }

}
