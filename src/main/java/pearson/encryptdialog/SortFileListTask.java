/*
 * Sorts the dialog's media list by copying it into an array, sorting that array, refilling the
 * model and selecting the first entry.
 */
package pearson.encryptdialog;

import java.util.Arrays;

final class SortFileListTask implements Runnable {

    final EncryptionDialog dialog;

	SortFileListTask(EncryptionDialog encryptionDialog)
    {
		dialog = encryptionDialog;
	}

	@Override	
	public final void run() {
		String[] mediaFileArray =
        new String[dialog.mediaFilesModel.size()];

		for (int i = 0;i < mediaFileArray.length; i++) {
            mediaFileArray[i] = (String) dialog.mediaFilesModel.elementAt(i);
		}

        // Natural String order is case-sensitive, so uppercase paths sort before lowercase ones.
        Arrays.sort(mediaFileArray);
		dialog.mediaFilesModel.clear();

		for (String mediaFile : mediaFileArray)
	    {
            dialog.mediaFilesModel.addElement(mediaFile);
	    }

        dialog.mediaFileList.setSelectedIndex(0);
	}
}
