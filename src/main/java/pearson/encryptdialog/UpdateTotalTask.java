/*
 * Refreshes the total label with the model's size; for example, three entries show the TOTAL_FILES
 * text, a space and 3.
 */
package pearson.encryptdialog;

import pearson.resources.UiStrings;

final class UpdateTotalTask implements Runnable {

    final EncryptionDialog dialog;

    UpdateTotalTask(EncryptionDialog encryptionDialog) {
        dialog = encryptionDialog;
    }

    @Override
    public final void run() {
        dialog.totalFilesLabel.setText(UiStrings.TOTAL_FILES + ' ' +
                dialog.mediaFilesModel.getSize());
    }
}
