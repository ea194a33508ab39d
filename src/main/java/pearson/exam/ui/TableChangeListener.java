package pearson.exam.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Shows or hides the window tables of a window manager panel as their rows change.
 */
final class TableChangeListener implements TableModelListener {

    final WindowManagerPanel owner;

    TableChangeListener(final WindowManagerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void tableChanged(final TableModelEvent event) {
        // Any event, whatever its rows or type, makes the owner recheck which tables to show.
        this.owner.updateVisibility();
    }
}
