/*
 * Handles the start button. It checks that files were added, that the output folder exists and
 * that no output names clash, and at the first failure it warns and returns. After a yes on the
 * confirmation prompt, it marks the dialog accepted and hides it, which lets the blocked modal
 * setVisible call in EncryptionTask.execute return and start encrypting.
 */
package pearson.encryptdialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import pearson.dialog2.DialogResponse;
import pearson.resources.UiStrings;

final class StartEncryptAction implements ActionListener {

    final EncryptionDialog dialog;

    StartEncryptAction(EncryptionDialog encryptionDialog) {
        dialog = encryptionDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        List<File> mediaFiles = dialog.getSelectedMediaFiles();

        if (mediaFiles.size() <= 0) {
            JOptionPane.showMessageDialog(dialog,
                    UiStrings.NO_FILES_ADDED, "",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        File destination =
                new File(dialog.outputDirectoryField.getText());

        if (!destination.exists()) {
            JOptionPane.showMessageDialog(dialog,
                    UiStrings.DEST_DIR_NOT_DIRECTORY,
                    "",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        String[] duplicateFileNames = EncryptionDialog.findConflictingFiles( dialog.isStructurePreserved(),
                                                        mediaFiles );
        // A null result means no name conflict, so the checks go on to the confirmation prompt.
        if ( duplicateFileNames != null )
        {
            String message;
            // A single name is shown in parentheses; for two or more, only the first two are
            // listed, each on its own indented line.
            if ( duplicateFileNames.length == 1 )
            {
                message = UiStrings.DUPLICATE_FILE_NAME + " (" + duplicateFileNames[0] + ')';
            }
            else
            {
                message = UiStrings.DUPLICATE_FILE_NAMES + "\n\t(" + duplicateFileNames[0] +
                          ",\n\t\t" + duplicateFileNames[1] + ')';
            }
            JOptionPane.showMessageDialog( dialog, message, "", JOptionPane.WARNING_MESSAGE );
            return;
        }

        int response =
                JOptionPane.showConfirmDialog(dialog,
                UiStrings.ENCRYPT_CONFIRM_MESSAGE,
                UiStrings.ENCRYPT_CONFIRM_TITLE,
                JOptionPane.YES_NO_OPTION);

        // Answering no or closing the prompt leaves the dialog open with its response unchanged.
        if (response == JOptionPane.YES_OPTION) {
            dialog.selectedResponse = DialogResponse.ACCEPT;
            dialog.setVisible(false);
        }
    }
}
