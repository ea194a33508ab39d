/*
 * Runnable that shows the given window; runInDialog passes it to invokeAndWait.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import java.awt.Window;

final class ShowWindowTask implements Runnable {

    final Window window;

    ShowWindowTask(Window dialog) {
        window = dialog;
    }

    @Override
    public final void run() {
        try {
            window.setVisible(true);
        } catch (Throwable t) {
            // Any Throwable is logged and not rethrown, so the invokeAndWait call in runInDialog
            // still returns normally.
            ExternalItemBridgeFactory.logger.error(t);
        }
    }

}
