/*
 * Runnable posted by DismissStatusDialog that, if the dialog is visible, restores the default
 * cursor and hides it, then disposes the dialog in every case.
 */
package vue.exam.driver.persistence;

import java.awt.Cursor;

final class DismissDialogRunnable implements Runnable {

    final DismissStatusDialog dialogOwner;


    DismissDialogRunnable(DismissStatusDialog dismissStatusDialog) {
        dialogOwner = dismissStatusDialog;
    }

    @Override
    public final void run() {
        if (dialogOwner.endDialog.isVisible()) {
            dialogOwner.endDialog.setCursor(Cursor.getDefaultCursor());
            dialogOwner.endDialog.setVisible(false);
        }
        dialogOwner.endDialog.dispose();
    }
}
