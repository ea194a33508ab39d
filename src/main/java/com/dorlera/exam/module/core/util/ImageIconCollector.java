/*
 * Walks a tree of text elements and records each icon found in an element's attributes, paired
 * with the second colon-separated field of that element's name, in first-seen order.
 */
package com.dorlera.exam.module.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.text.StyleConstants;
import javax.swing.tree.TreeNode;

import pearson.visitor.Visitor;

final class ImageIconCollector implements Visitor<TreeNode> {

  /**
   * Keyed by icon, so an icon seen on several elements keeps its first position but takes the name
   * of the last one.
   */
  private final Map<ImageIcon, String> imageIcons = new LinkedHashMap<ImageIcon, String>();

  public boolean enter(TreeNode node) {
    if (node instanceof TextElementTreeNode) {
      TextElementTreeNode nodeRef = (TextElementTreeNode) node;
      ImageIcon imageIcon = (ImageIcon) StyleConstants.getIcon(nodeRef.getElement().getAttributes());
      if (imageIcon != null) {
        String name = (String) nodeRef.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        // A name such as "img:logo" stores "logo"; a name without a colon has no second field, and
        // split[1] throws ArrayIndexOutOfBoundsException.
        String[] split = name.split(":");
        imageIcons.put(imageIcon, split[1]);
      }
    }
    return true;
  }

  public Map<ImageIcon, String> getImageIcons() {
    return imageIcons;
  }

  public boolean leave(TreeNode node) {
    return true;
  }

}
