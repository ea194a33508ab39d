/*
 * Runs a forward search for the panel: it logs the pattern, sets the shared direction to FORWARD,
 * then calls performSearch, which reads that direction.
 */
package pearson.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindNextListener
implements ActionListener {
    final DocumentSearchPanel panel;

    FindNextListener(DocumentSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DocumentSearchPanel.LOG.info(String.format("%s action performed on string \"%s\"", "FindNext", this.panel.patternField.getText()));
        this.panel.searchOptions.setSearchDirection(SearchDirection.FORWARD);
        this.panel.performSearch();
    }
}
