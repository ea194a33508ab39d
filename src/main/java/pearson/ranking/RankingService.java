package pearson.ranking;

import java.util.List;
import java.util.Map;
import java.util.Random;

import pearson.eligibility.EligibilityLevel;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Interface for ranking services.
 * 
 */
public interface RankingService extends Provider {

  /**
   * Notifies ranking service that the node has been exposed.
   * 
   * @param source
   *          The node which has been exposed.
   */
  void addExposed(ContentNode source);

  /**
   * Notifies ranking service that the node has been selected by the driver for presentation.
   * 
   * @param source
   *          The selected node.
   */
  void addSelected(ContentNode source);

  /**
   * Returns the list of eligible children for <code>source</code>.
   * 
   * @param source
   *          The container for eligible children
   * @param eligibility
   *          The eligibility level to include.
   * @return The eligible children
   */
  List<ContentNode> eligibleChildren(ContentNode source,
    EligibilityLevel eligibility);

  /**
   * Excludes the enemies of the source node in 'owner'.
   * 
   * @param source
   *          The source node for which restrictions will be added.
   * @param owner
   *          The runtime node to which restrictions will be added.
   */
  void excludeEnemies(ContentNode source, RuntimeNode owner);

  /**
   * Returns all node IDs which are exposed.
   * 
   * @return Map of node IDs which are exposed.
   */
  Map<String, String> getExposedNames();

  /**
   * Removes and registers any children of <code>source</code> that are not eligible to be rendered
   * during runtime.
   * 
   * @param node
   *          The runtime node that owns the list to be pruned.
   * @param source
   *          The source list that is being pruned.
   * @param random
   *          The random source passed to the pruning strategies.
   */
  void pruneChildren(RuntimeNode node, ContentNode source, Random random);

  /**
   * Returns a list of ranked nodes from <code>children</code>
   * 
   * @param children
   *          The available candidates.
   * @return The ranked nodes.
   */
  List<RankedNode> rank(List<ContentNode> children);

  /**
   * Registers the supplied nodes in the available nodes.
   * 
   * @param node
   *          The node to register.
   */
  void register(ContentNode node);

  /**
   * Registers the node as ineligible.
   * 
   * @param source
   *          The node to register.
   */
  void registerIneligible(ContentNode source);

  /**
   * Re-evaluates the previously ranked nodes. Rules <i>may</i> have changed.
   * 
   * @param ranked
   *          The previously ranked nodes.
   * @return The reevaluated tests.
   */
  List<RankedNode> rerank(List<RankedNode> ranked);

}
