/*
 * Runnable that adds a file's canonical path to the dialog's media list unless it is already
 * listed, so two spellings of one file appear only once.
 */
package pearson.encryptdialog;

import java.io.File;
import java.io.IOException;

final class AddFileTask implements Runnable {

    final File file;

    final EncryptionDialog dialog;

    AddFileTask(EncryptionDialog encryptionDialog, File file) {
        dialog = encryptionDialog;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            if (!dialog.mediaFilesModel.contains(file.getCanonicalPath())) {
                dialog.mediaFilesModel.addElement(file.getCanonicalPath());
            }
        } catch (IOException exception) {
            EncryptionDialog.LOG.error("IOException: " + exception.getMessage(), exception );
        }
    }
}
