/*
 * Runnable, queued by EncryptionTask through SwingUtilities.invokeLater, that makes the progress
 * dialog visible on the event thread.
 */
package pearson.encryptaction;

import pearson.progress.ProgressDialog;

final class ShowDialogTask implements Runnable {

    final EncryptionTask encryptor;
    final ProgressDialog dialog;

    ShowDialogTask(EncryptionTask encryptor, ProgressDialog dialog) {
        this.encryptor = encryptor;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.setVisible(true);
    }
}
