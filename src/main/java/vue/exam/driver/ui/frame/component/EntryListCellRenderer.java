/*
 * Renders each combo box entry, expected to be an ImeShortcut, by handing its display name to the
 * default list renderer. All colors, borders and the returned component still come from
 * DefaultListCellRenderer.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import pearson.ime.ImeShortcut;

/**
   Display the name associated with a {@link ImeShortcut} object on the
   combo box.
*/
final class EntryListCellRenderer
   extends DefaultListCellRenderer {

   @Override
   public final Component getListCellRendererComponent(final JList list,
                                                       final Object value,
                                                       final int index,
                                                       final boolean isSelected,
                                                       final boolean cellHasFocus) {
      // The cast requires every value to be an ImeShortcut. Any other type throws
      // ClassCastException, and a null value throws NullPointerException when getDisplayName is
      // called.
      return super.getListCellRendererComponent(list,
                                                ((ImeShortcut) value).
                                                getDisplayName(),
                                                index,
                                                isSelected,
                                                cellHasFocus);
   }
}
