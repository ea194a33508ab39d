package pearson.ranking;

import com.dorlera.util.Validator;
import com.dorlera.exam.core.factory.ContentBeanFactory;

import java.util.List;

import pearson.eligibility.ContentCache;
import pearson.eligibility.ContentTreeCache;
import pearson.eligibility.EligibilityEngine;
import pearson.eligibility.ExclusionManager;
import pearson.mask.ContentMask;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.ChildPruner;
import vue.exam.driver.control.providers.RankAdjuster;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionTracker;

/**
 * A ranking service that creates the selection rules and ranking adjustments internally.
 * 
 */
public final class ContentRankingService extends AbstractRankingService {

  /**
   * The content mask.
   */
  private final ContentMask contentMask;

  /**
   * The adjuster bean factory.
   */
  private final ContentBeanFactory rankAdjusterFactory;

  /**
   * The content repository.
   */
  private final ContentRepository store;

  /**
   * Initializes the service with the specified parameters and ranking adjuster.
   * 
   * @param rankAdjusterFactory
   *          The bean factory for the ranking adjuster.
   * @param contentMask
   *          The content mask for this package.
   * @param store
   *          The content store.
   * @param pruningStrategies
   *          The pruning strategies.
   */
  public ContentRankingService(final ContentBeanFactory rankAdjusterFactory,
    final ContentMask contentMask, final ContentRepository store,
    final List<ChildPruner> pruningStrategies) {
    // A null pruningStrategies list is rejected by the superclass before these checks run.
    super(pruningStrategies);
    if (rankAdjusterFactory == null) {
      throw new IllegalArgumentException("Null: rankAdjusterFactory");
    }
    if (contentMask == null) {
      throw new IllegalArgumentException("Null: contentMask");
    }
    if (store == null) {
      throw new IllegalArgumentException("Null: store");
    }

    this.rankAdjusterFactory = rankAdjusterFactory;
    this.contentMask = contentMask;
    this.store = store;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * pearson.ranking.AbstractRankingService#createAdjustmentProvider(pearson.eligibility
   * .ContentCache, vue.exam.driver.control.providers.RuntimeNode)
   */
  @Override
  protected final SelectionTracker createAdjustmentProvider(
    final ContentCache tracker, final RuntimeNode owner) {
    // Builds a fresh adjuster per service, unlike ProviderRankingService, which shares the root's
    // adjuster.
    return new RankAdjuster(tracker, this.rankAdjusterFactory, owner);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * pearson.ranking.AbstractRankingService#createTracker(vue.exam.core.content
   * .ContentNode)
   */
  @Override
  protected final ContentCache createTracker(final ContentNode rootNode) {
    // The tracker covers the owner's source node, which onActivate passes in as rootNode.
    return new ContentTreeCache(rootNode, this.store);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * pearson.ranking.AbstractRankingService#createSelectionRules(pearson.eligibility
   * .ContentCache)
   */
  @Override
  protected final ExclusionManager createSelectionRules(final ContentCache tracker) {
    // The rules are configured from the content mask immediately after creation, so mask
    // exclusions apply before any ranking.
    Validator.requireNonNull("contentCache", tracker);
    final EligibilityEngine rules = new EligibilityEngine(tracker);
    rules.configure(this.contentMask);
    return rules;
  }

}
