package com.dorlera.exam.module.core.util;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.text.StyleConstants;
import javax.swing.tree.TreeNode;

import pearson.visitor.Visitor;

/**
 * Collects the component references embedded in a styled document, in document order.
 */
final class ComponentCollector implements Visitor<TreeNode> {

  private final Collection<ComponentReference> components = new ArrayList<ComponentReference>();

  public boolean enter(TreeNode node) {
    if (node instanceof TextElementTreeNode) {
      Object component = StyleConstants.getComponent(((TextElementTreeNode) node).getElement().getAttributes());
      // Any other node, or any embedded component that is not a ComponentReference, is passed
      // over.
      if (component instanceof ComponentReference) {
        components.add((ComponentReference) component);
      }
    }
    return true;
  }

  public Collection<ComponentReference> getComponents() {
    // Returns the list itself, not a copy, so further visits add to what a caller already holds.
    return components;
  }

  public boolean leave(TreeNode node) {
    return true;
  }
}
