/*
 * On dialog close, detaches this adapter and removes from the owning resizable component every
 * mouse and mouse-motion listener the dialog then holds.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class ListenerCleanupAdapter extends WindowAdapter {
    final JDialog dialog;
    final ResizableDialogComponent owner;

    ListenerCleanupAdapter(ResizableDialogComponent resizableDialogComponent, JDialog dialog) {
        this.owner = resizableDialogComponent;
        this.dialog = dialog;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void windowClosed(WindowEvent e) {
        super.windowClosed(e);
        dialog.removeWindowListener(this);
        // Only listeners still on the dialog are taken from the owner; any others the owner has
        // stay.
        for (MouseListener l : dialog.getMouseListeners()) {
            owner.removeMouseListener(l);
        }
        for (MouseMotionListener m : dialog.getMouseMotionListeners()) {
            owner.removeMouseMotionListener(m);
        }
    }
}
