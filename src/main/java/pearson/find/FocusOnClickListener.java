/*
 * Mouse listener on the pattern field that only logs each click on it.
 */
package pearson.find;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FocusOnClickListener
extends MouseAdapter {
    final DocumentSearchPanel panel;

    FocusOnClickListener(DocumentSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        DocumentSearchPanel.LOG.info("Candidate set focus on Find bar");
    }
}
