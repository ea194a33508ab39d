/*
 * Traversal visitor that fills the caller's map with BLOCK nodes whose RESPONSE_KEY is among the
 * wanted keys, keyed by that response key.
 */
package pearson.transform;

import java.util.Collection;
import java.util.Map;

import pearson.visit.TraversalVisitor;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

final class BlockFinder implements TraversalVisitor<ContentNode> {
  final Collection keys;
  final Map blocksByKey;

  BlockFinder(final Collection keys, final Map blocksByKey) {
    this.keys = keys;
    this.blocksByKey = blocksByKey;
  }

  @Override
  public final boolean enter(final ContentNode node) {
    if (NodeType.BLOCK.equals(node.getContentType())) {
      final Short key = (Short) node.getAttribute(AttributeKey.RESPONSE_KEY);

      // A matched block is stored and its subtree is skipped. If two blocks share a key, the one
      // visited later replaces the earlier one in the map.
      if (this.keys.contains(key)) {
        this.blocksByKey.put(key, node);
        return false;
      }
    }

    return true;
  }

  @Override
  public final boolean leave(final ContentNode node) {
    return true;
  }
}
