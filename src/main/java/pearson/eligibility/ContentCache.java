package pearson.eligibility;

import java.util.Map;
import java.util.UUID;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Index of the selection tree and the exclusion and exposure state the eligibility engine works
 * from. Nodes are found by content key, ident or GUID.
 */
public interface ContentCache {

  /**
   * Merge content with selection node graph.
   *
   * @param rtn non-null.
   * @param s non-null.
   * @return the selection node for <i>s</i> (non-null).
   * @throws RuntimeException when <i>s</i> has no corresponding node in the selection tree or
   *           <i>rtn</i> has already been registered to the tree.
   */
  SelectionNode addEligibilities(RuntimeNode rtn, ContentNode s);

  /**
   * Add <i>node</i> as a child of the selection node found by the name of <i>rtn</i>. A selection
   * node created here is ineligible.
   *
   * @param rtn non-null.
   * @param node non-null.
   * @return a new selection node (non-null). If a selection node has been associated with <i>node</i>
   *         already, then return that selection node.
   */
  SelectionNode addIneligible(RuntimeNode rtn, ContentNode node);

  /**
   * Read the content referenced by <i>s</i>.
   *
   * @param s content document.
   * @return the referenced content for <i>s</i>.
   * @throws RuntimeException chained with ContentException2 if couldn't deref.
   */
  ContentNode dereference(final ContentNode s);

  /**
   * Record the accreted enemy list values for <i>k</i> as enemy exclusions (once per key).
   *
   * @param k non-null.
   * @param ctlNode non-null.
   */
  void excludeEnemies(final ContentKey k, final RuntimeNode ctlNode);

  /**
   * Find the node whose ident or GUID matches the given identifier, starting from <i>seme</i>.
   *
   * @param id non-null.
   * @param seme start node; null for the root node.
   * @return the first matching node, the start node included; null if none matches.
   */
  SelectionNode findNodeByMaskEntry(final String id, SelectionNode seme);

  /**
   * Retrieve SelectionNode for the given content key.
   *
   * @param k content key.
   * @return eligibility-analyzed node; null if not found.
   */
  SelectionNode getEligibilities(ContentKey k);

  /**
   * Returns an unmodifiable view of the map of exposed nodes.
   *
   * @return non-null.
   */
  Map<String, String> getExposed();

  /**
   * Get the revision guid for the given node via REVISION_GUID attribute (dereferenced if the node
   * is a reference).
   *
   * @param n the item or section node.
   *
   * @return the revision UUID for <i>n</i>.
   */
  UUID getGUID(final ContentNode n);

  /**
   * Get all references for <i>k</i>.
   *
   * @param k non-null.
   * @return non-null.
   */
  ContentKey[] getItemReferences(ContentKey k);

  /**
   * Retrieve the keys of the items referenced by the item <i>ref</i>. If they are not known yet,
   * they are read from the ITEM_REFERENCES attribute of <i>dereferenced</i>.
   *
   * @param ref item content node.
   * @param dereferenced the content that <i>ref</i> points to.
   * @return the associated ContentKeys.
   * @throws IllegalArgumentException if <i>ref</i> is not an item.
   */
  ContentKey[] getItemReferences(final ContentNode ref, final ContentNode dereferenced);

  /**
   * Retrieve SelectionNode from the node map keyed by ContentKey.
   *
   * @param k content key.
   * @return eligibility-analyzed node; null if not found.
   */
  SelectionNode getNode(ContentKey k);

  /**
   * Get root node.
   *
   * @return non-null.
   */
  SelectionNode getRootNode();

  /**
   * Checks whether the node has been recorded as exposed.
   *
   * @return true if the node has been recorded by GUID or by content name.
   */
  boolean isExposed(final ContentNode s);

  /**
   * Value of the EXPOSURE_CONTROLLED attribute of srcNode (dereferenced if it is a reference).
   *
   * @param srcNode non-null.
   * @throws RuntimeException chained with ContentException2 if it couldn't find or read the node.
   * @return true if srcNode is exposure controlled.
   */
  boolean isExposureControlled(final ContentNode srcNode);

  /**
   * True if <i>rtn</i> is associated with a registered node.
   *
   * @param rtn non-null.
   * @return true if already associated with a registered node.
   */
  boolean isRegistered(final RuntimeNode rtn);

  /**
   * Remove <i>ch</i> from the children of <i>n</i>.
   *
   * @param n non-null.
   * @param ch non-null.
   * @throws RuntimeException if <i>ch</i> is not a child of <i>n</i>.
   */
  void prune(final ContentNode n, final ContentNode ch);

  /**
   * Record an exclusion reason for the node with the given ident and revision GUID.
   *
   * @param cnid non-null.
   * @param rg null or valid.
   * @param r non-null.
   */
  void recordExclusion(final String cnid, final String rg, final ExclusionReason r);

  /**
   * Add a node to the exposed map, keyed by its GUID or else by its ident.
   *
   * @param s non-null.
   */
  void recordExposed(final SelectionNode s);

  /**
   * Add a node to the exposed map, keyed by its uppercase revision GUID or else by its content name.
   *
   * @param srcNode non-null.
   */
  void recordExposed(final ContentNode srcNode);

  /**
   * Retrieve the exclusions for the node with the given ident and revision GUID.
   *
   * @param cnid non-null.
   * @param rg null or valid.
   * @return non-null.
   */
  ContentExclusions retrieveExclusions(final String cnid, final String rg);
}
