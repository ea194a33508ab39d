/*
 * Brings the language combo box in line with a LanguageSelection. run builds an ImeShortcut from
 * the selection's language entry and that entry's input method label, then selects the shortcut
 * only when it differs from the model's current selection.
 */
package vue.exam.driver.ui.frame.component;

import javax.swing.ComboBoxModel;

import pearson.ime.ImeShortcut;
import pearson.intercept.LanguageSelection;

/**
   Updates the language combo box selection.
*/
final class LanguageSelectionUpdater
   implements Runnable {

   final InputMethodComboBox comboBox;
   final LanguageSelection source;

   LanguageSelectionUpdater(InputMethodComboBox b,
                             LanguageSelection s) {
      comboBox = b;
      source = s;
   }

   @Override
   public final void run() {
      final ComboBoxModel model = comboBox.getComboBox().getModel();
      // This is a new object, so the comparison below depends on ImeShortcut.equals and not on
      // identity; getLanguageEntry is called twice and both results are expected to match.
      final ImeShortcut temp = new ImeShortcut(InputMethodComboBox.
                                   inputMethodLabelOf(comboBox,
                                                       source.
                                                       getLanguageEntry()),
                                   source.getLanguageEntry());

      // If the new item matches the previous entry, no additional
      // processing is required.
      if (!temp.equals(model.getSelectedItem())) {
         comboBox.getComboBox().setSelectedItem(temp);
      }
   }
}
