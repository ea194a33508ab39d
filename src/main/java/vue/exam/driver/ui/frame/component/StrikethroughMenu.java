/*
 * Popup menu with an item that applies strikethrough markup and, after a separator, an item that
 * removes it. Each item holds its markup action and a listener tied to the owning button. Each
 * item takes its label from localized resources, falling back to the key, and uses the style
 * manager's colors and zoomed font. The apply item's font is derived again with the strikethrough
 * attribute whenever the look and feel changes, so its label keeps showing the effect it applies.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import pearson.markup.MarkupAction;
import pearson.markup.RemoveMarkupAction;
import pearson.markup.StrikethroughAction;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;

/**
 * The StrikethroughMenu is a popup menu that appears when the user clicks the 
 * StrikethroughButton button.  It provides items that allow a student to manage strikethrough 
 * text markups.
 */
final class StrikethroughMenu extends JPopupMenu implements LookAndFeelListener {

  final StrikethroughButton button;
  final JMenuItem strikethroughItem;
  Map<TextAttribute, Object> fontAttributes = new Hashtable<TextAttribute, Object>();

  /**
   * Constructor
   * @param strikethroughButton
   */
  StrikethroughMenu(StrikethroughButton strikethroughButton) {
    super();
    this.button = strikethroughButton;
    // Only the apply item is kept in a field, because it alone is given the strikethrough font.
    this.strikethroughItem = this.createItem("Strikethrough", new StrikethroughAction());
    this.add(new JSeparator());
    // Removal is restricted to markups created by StrikethroughAction.
    this.createItem("RemoveStrikethrough", new RemoveMarkupAction(StrikethroughAction.class));
    this.fontAttributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
    this.applyFontAttributes();
  }

  private void applyFontAttributes() {
    Font font = this.strikethroughItem.getFont();
    // deriveFont keeps the item's current family, style and size and only adds the strikethrough
    // attribute from the map.
    Font underlined = font.deriveFont(this.fontAttributes);
    this.strikethroughItem.setFont(underlined);
  }

  private MarkupMenuItem createItem(String key, MarkupAction action) {
    MarkupMenuItem item = new MarkupMenuItem(this.resolveLabel(key), action,
        this.button.lafController.getDefaultContentTextColor(),
        this.button.lafController.getDefaultContentBackgroundColor());
    StrikethroughItemListener listener = new StrikethroughItemListener(this.button);
    Font italic = this.button.lafController.getDefaultFont(FontCategory.NORMAL);
    item.setFont(this.button.lafController.zoomFont(italic));
    item.addActionListener(listener);
    this.add(item);
    this.button.lafController.addLookAndFeelListener(item);
    // The menu registers itself on every createItem call, so it is added once per item, here
    // twice.
    this.button.lafController.addLookAndFeelListener(this);
    // Orientation is applied to the whole menu after each item is added, so the last call also
    // covers the separator and both items.
    if (!this.button.leftToRight) {
      this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    return item;
  }

  private String resolveLabel(String key) {
    String result;
    try {
      result = this.button.resources.getPropertyResource("System.UserInterface.Strikethrough", key);
    } catch (ResourceNotFoundException e) {
      // A missing resource falls back to the raw key, for example "RemoveStrikethrough", so the
      // menu can still be built.
      result = key;
    }
    return result;
  }

  // LookAndFeelListener

  @Override
  public final void lookAndFeelChanged(DisplayStyleManager displayStyle) {
    // Applying the attributes again restores the strikethrough on the apply item's current font
    // after a style change.
    this.applyFontAttributes();
  }
}
