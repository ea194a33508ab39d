/*
 * Runs a backward search for the panel: it logs the pattern, sets the shared direction to
 * BACKWARD, then calls performSearch, which reads that direction.
 */
package pearson.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindPreviousListener
implements ActionListener {
    final DocumentSearchPanel panel;

    FindPreviousListener(DocumentSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentSearchPanel.LOG.info(String.format("%s action performed on string \"%s\"", "FindPrevious", this.panel.patternField.getText()));
        this.panel.searchOptions.setSearchDirection(SearchDirection.BACKWARD);
        this.panel.performSearch();
    }
}
