package pearson.encryptdialog;

/**
 * Removes every selected entry from the dialog's media list model, then selects the entry just
 * before the first removed position.
 */
final class RemoveSelectedTask implements Runnable {
	final EncryptionDialog dialog;

	RemoveSelectedTask(EncryptionDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		int[] selectedIndices = this.dialog.mediaFileList.getSelectedIndices();
		int indexToSelect = -1;
		if (selectedIndices.length > 0)
			indexToSelect = selectedIndices[0];
		// Removing from the highest index down keeps the remaining selected indices valid;
		// removing {2, 3} then selects index 1, while removing index 0 selects the new first
		// entry.
		for (int i = selectedIndices.length - 1; i >= 0; i--) {
			this.dialog.mediaFilesModel.removeElementAt(selectedIndices[i]);
		}
		if (indexToSelect != -1) {
			if ((indexToSelect == 0) && (this.dialog.mediaFileList.getModel().getSize() > 0))
				this.dialog.mediaFileList.setSelectedIndex(0);
			else
				this.dialog.mediaFileList.setSelectedIndex(indexToSelect - 1);
		}
	}
}
