/*
 * Sets a wait cursor on a window and shows it; SessionLauncher posts it to the Swing event thread
 * for the status dialog.
 */
package pearson.actions;

import java.awt.Cursor;
import java.awt.Window;

final class ShowWindowTask implements Runnable {

    final Window window;

    final SessionLauncher owner;

    ShowWindowTask(SessionLauncher owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    public final void run() {
        window.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        window.setVisible(true);
    }

}
