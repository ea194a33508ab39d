/*
 * Records that the user tried to close the progress dialog; EncryptionTask checks closeRequested
 * between files to stop.
 */
package pearson.encryptaction;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    boolean closeRequested;

    @Override
    public final void windowClosing(WindowEvent e) {
        closeRequested = true;
        super.windowClosing(e);
    }
}
