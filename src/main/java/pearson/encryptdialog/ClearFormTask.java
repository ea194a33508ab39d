/*
 * Resets the encryption form: it empties the key, the file list and the output folder, and checks
 * the preserve-structure box again.
 */
package pearson.encryptdialog;

final class ClearFormTask implements Runnable {

    final EncryptionDialog dialog;

    ClearFormTask(EncryptionDialog encryptionDialog) {
        dialog = encryptionDialog;
    }

    @Override
    public final void run() {
        dialog.encryptionKeyField.setText("");
        dialog.mediaFilesModel.removeAllElements();
        dialog.outputDirectoryField.setText("");
        dialog.preserveStructureBox.setSelected(true);
    }
}
