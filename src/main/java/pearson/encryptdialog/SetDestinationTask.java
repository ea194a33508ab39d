/*
 * Runnable that writes a given path string into the dialog's output directory field.
 */
package pearson.encryptdialog;

final class SetDestinationTask implements Runnable {

    final EncryptionDialog dialog;
    final String text;

    SetDestinationTask(EncryptionDialog encryptionDialog, String s) {
       dialog = encryptionDialog;
        text = s;
    }

    @Override
    public final void run() {
        dialog.outputDirectoryField.setText(text);
    }
}
