package vue.exam.driver.ui.frame.component;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;

import javax.swing.JMenuItem;

import pearson.markup.MarkupAction;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.LookAndFeelListener;

/**
   Menu items for the markup menu object.
*/
final class MarkupMenuItem2
   extends JMenuItem
   implements LookAndFeelListener {

   final MarkupButton owner;

   /**
      Constructor.
      @param l String to display on the menu.
      @param a Text markup action associated with the menu item.
      @param sl If true display the text, otherwise hide it.
      @param s Selected foreground color.
      @param ns Not selected foreground color.
   */
   MarkupMenuItem2(MarkupButton button,
                   String l,
                   MarkupAction a,
                   boolean sl,
                   Color s,
                   Color ns) {
      super();
      owner = button;
      showLabel = sl;
      itemLabel = l;
      markupAction = a;

      // Display a colored square on the menu.
      setBackground(ns);
      if (showLabel) {
         setForeground(s);
         setText(l);
      }
      else {
         setForeground(ns);
         setText("    ");
      }
      // Orientation is applied after the text is set, so right-to-left layout also covers the
      // label.
      if (!owner.leftToRight) {
         applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
   }

   /**
      Get text markup action associated with the menu item.
      @return Text markup action associated with the menu item.
    */
   public final MarkupAction getMarkupAction() {
      return markupAction;
   }

   /**
      Get menu item text.
      @return Menu item text.
   */
   public final String getItemLabel() {
      return itemLabel;
   }

   /**
    * Runs on each theme change; the font is zoomed from the normal category, so items follow the
    * current zoom level.
    */
   @Override
   public final void lookAndFeelChanged(DisplayStyleManager manager) {
      final Font f = manager.zoomFont(manager.
                                      getDefaultFont(FontCategory.NORMAL));
      setFont(f);
      if (showLabel) {
         // Only labeled items take the theme text color; unlabeled items keep the not-selected
         // color so their square stays a solid block.
         setForeground(manager.getDefaultContentTextColor());
      }
   }

   // Text markup action to invoke if this menu item is selected.
   private final MarkupAction markupAction;
   private boolean showLabel;
   private String itemLabel;
}
