/*
 * Enables the exam name combo box only while the exam check box is selected, and clears the
 * combo's selection whenever the box is unchecked.
 */
package pearson.accommodations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExamAccommodationListener implements ActionListener {
    final AccommodationsPanel panel;

    ExamAccommodationListener(AccommodationsPanel accommodationsPanel) {
        panel = accommodationsPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.examNameCombo.setEnabled(panel.examCheckBox.isSelected());
        if (!panel.examCheckBox.isSelected()) {
            // Index -1 leaves no exam chosen, so an unchecked box keeps no stale name.
            panel.examNameCombo.setSelectedIndex(-1);
        }
    }
}
