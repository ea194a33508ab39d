/*
 * Renders each combo box entry, expected to be a DisplayScale, by passing its display name instead
 * of the object to the default list renderer. The selection colors, the focus border and the
 * returned label component therefore all come from DefaultListCellRenderer.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vue.exam.driver.ui.controller.DisplayScale;

/**
   Display the name associated with a {@link DisplayScale} object on the
   combo box.
*/
final class DisplayNameListCellRenderer
   extends DefaultListCellRenderer {

   @Override
   public final Component getListCellRendererComponent(final JList list,
                                                       final Object value,
                                                       final int index,
                                                       final boolean isSelected,
                                                       final boolean cellHasFocus) {
      // Every value must be a DisplayScale. Another type throws ClassCastException, and a null
      // value, which a combo box passes when nothing is selected, throws NullPointerException when
      // getDisplayName is called.
      return super.getListCellRendererComponent(list,
                                                ((DisplayScale) value).
                                                getDisplayName(),
                                                index,
                                                isSelected,
                                                cellHasFocus);
   }
}
