/*
 * Forwards list selection changes to the owning ListPanel's onSelectionChanged, skipping events
 * still marked as adjusting so only settled selections reach it.
 */
package pearson.exam.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionHandler implements ListSelectionListener {

    final ListPanel owner;

    ListSelectionHandler(final ListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            this.owner.onSelectionChanged();
        }
    }
}
