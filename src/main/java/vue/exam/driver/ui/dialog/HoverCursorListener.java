/*
 * Shows the default arrow cursor while the mouse is over a restorable dialog, saving the parent's
 * cursor on entry and putting it on the dialog on exit; clicks, presses and releases are ignored.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class HoverCursorListener implements MouseListener {
    private Cursor savedCursor;
    final RestorableDialog dialog;

    HoverCursorListener(RestorableDialog restorableDialog) {
        this.dialog = restorableDialog;
        this.savedCursor = null;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // do nothing
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        // Read anew at each entry, so later cursor changes on the parent are picked up.
        savedCursor = dialog.getParent().getCursor();
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        dialog.setCursor(savedCursor);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // do nothing
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // do nothing
    }
}
