package com.dorlera.exam.module.core.content.dispatch;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pearson.visitor.Visitor;

/**
 * Depth first XML Node Dispatcher.
 * 
 */
public final class DepthFirstXMLNodeDispatcher {

  /**
   * Dispatch the tree.
   * 
   * @param root
   *          Node
   * @param visitor
   *          Visitor
   * @return boolean
   */
  public final boolean dispatch(final Node root, final Visitor<Node> visitor) {
    // Same contract as the TreeNode dispatcher: enter false prunes children, leave still runs, a
    // false result aborts all remaining work.
    if (visitor.enter(root)) {
      NodeList nodeList = root.getChildNodes();
      // Length is read on every pass, so children added or removed by the visitor during the walk
      // change which nodes are visited.
      for (int i = 0; i < nodeList.getLength(); ++i) {
        boolean result = dispatch(nodeList.item(i), visitor);
        if (!result) {
          return false;
        }
      }
    }

    return visitor.leave(root);
  }

  /**
   * Dispatch the tree.
   * 
   * @param node
   *          Object
   * @param visitor
   *          Visitor
   * @return boolean
   */
  public final boolean dispatch(final Object node, final Visitor visitor) {
    // Throws ClassCastException when node is not a DOM Node.
    return dispatch((Node) node, visitor);
  }

}
