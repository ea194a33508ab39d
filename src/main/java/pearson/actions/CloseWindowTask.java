/*
 * Hides and then disposes a window; SessionLauncher posts it with invokeLater so the status dialog
 * is removed on the Swing event thread.
 */
package pearson.actions;

import java.awt.Window;

final class CloseWindowTask implements Runnable {

    final Window window;

    final SessionLauncher owner;

    CloseWindowTask(SessionLauncher owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    public final void run() {
        window.setVisible(false);
        window.dispose();
    }

}
