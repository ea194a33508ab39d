package com.dorlera.exam.module.core.content.dispatch;

import java.util.Collections;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

import pearson.visitor.Visitor;

/**
 * Visitor style dispatcher that iterates over a tree depth first, allowing for
 * pre- and post-child-traversal operations.
 */
public final class DepthFirstTreeNodeDispatcher {

  /**
   * Logger.
   */
  private static final Logger logger = Logger.getLogger(DepthFirstTreeNodeDispatcher.class);

  /**
   * Dispatch the tree.
   * 
   * @param root
   *          Node
   * @param visitor
   *          Visitor
   */
  public final boolean dispatch(final TreeNode root, final Visitor<TreeNode> visitor) {
    // A false from enter skips this node's children but leave is still called for it.
    if (visitor.enter(root)) {
      for (TreeNode child : Collections.list(root.children())) {
        // A false from any descendant stops the whole walk at once, so later siblings and the
        // leave calls of all ancestors are skipped.
        boolean b = dispatch(child, visitor);
        if (!b) {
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
   */
  public final boolean dispatch(final Object node, final Visitor visitor) {
    // Raw-typed bridge; throws ClassCastException when node is not a TreeNode.
    return dispatch((TreeNode) node, visitor);
  }

}
