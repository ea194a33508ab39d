/*
 * Walks a tree of text elements and, for each element whose icon equals the given icon, rewrites
 * the second colon-separated field of its name attribute in the styled document. isSuccess becomes
 * true once any rewritten name reads back from its element as written. The flag is only ever set,
 * never reset, so each instance serves one walk.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.util.Validator;

import javax.swing.ImageIcon;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.TreeNode;

import pearson.visitor.Visitor;

final class SuccessfulIconReplacer implements Visitor<TreeNode> {

  private boolean success;
  private final String replacement;
  private final ImageIcon icon;
  private final StyledDocument document;

  SuccessfulIconReplacer(StyledDocument doc, String replacement, ImageIcon imageIcon) {
    // Only the document is checked; a null replacement is joined in as the text "null".
    Validator.requireNonNull("doc", doc);
    this.replacement = replacement;
    this.icon = imageIcon;
    this.document = doc;
  }

  public boolean enter(TreeNode node) {
    if (node instanceof TextElementTreeNode) {
      TextElementTreeNode nodeRef = (TextElementTreeNode) node;
      ImageIcon imageIcon = (ImageIcon) StyleConstants.getIcon(nodeRef.getElement().getAttributes());
      if (imageIcon != null) {
        if (imageIcon.equals(icon)) {
          String name = (String) nodeRef.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
          // A name with no colon gives a one-element array and has no second field to replace.
          String[] split = name.split(":");
          if (split.length < 2) {
            return true;
          }
          // the second colon-separated field of the name is replaced
          split[1] = replacement;
          // Rejoins the fields with ':', e.g. "img:old:x" with replacement "new" gives
          // "img:new:x".
          name = "";
          for (String s : split) {
            if (name.length() > 0) {
              name += ":";
            }
            name += s;
          }
          SimpleAttributeSet attributes = new SimpleAttributeSet(nodeRef.getElement().getAttributes());
          attributes.addAttribute(StyleConstants.NameAttribute, name);
          // With replace set to true, the element's range takes exactly the copied attributes plus
          // the new name.
          document.setCharacterAttributes(nodeRef.getElement().getStartOffset(),
              (nodeRef.getElement().getEndOffset() - nodeRef.getElement().getStartOffset()), attributes, true);
          // Rereads the name through the same element to confirm that the document took the
          // change.
          String attribute = (String) nodeRef.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
          if (attribute.equals(name)) {
            success = true;
          }
        }
      }
    }
    return true;
  }

  public boolean isSuccess() {
    return success;
  }

  public boolean leave(TreeNode node) {
    return true;
  }

}
