/*
 * Handles the viewer's delete button by asking the user in a question dialog that offers Delete,
 * Rescan and Cancel. Delete and Rescan both remove the current thumbnail and then refresh the
 * viewer's label, fit mode and buttons. Rescan then closes the image viewer dialog and starts a
 * new add action on the scanned response. Any other answer changes nothing.
 */
package pearson.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogButtonSet;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.DialogType;

final class ImageDeleteListener implements ActionListener
{
	final ImageViewerPanel viewer;

	ImageDeleteListener(ImageViewerPanel viewerPanel)
	{
		viewer = viewerPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Message message = viewer.resources.getMessageResource("System.UserInterface.Messages", "ImageViewerDeleteConfirmationMessage");
		DialogStrategy delDialog = viewer.dialogMaker.makeDialog(message, DialogType.QUESTION, DialogButtonSet.DELETE_RESCAN_CANCEL);

		DialogButton dialogResponse = delDialog.open();

		if (dialogResponse == DialogButton.DELETE)
		{
			// The label, fit mode and buttons are refreshed after the deletion so that they show
			// the reduced image count.
			viewer.scannedResponse.deleteThumbnail();
			viewer.updateImageLabel();
			viewer.applySizeOption();
			viewer.refreshButtons();
		}

		if (dialogResponse == DialogButton.RESCAN)
		{
			viewer.scannedResponse.deleteThumbnail();
			viewer.updateImageLabel();
			viewer.applySizeOption();
			viewer.refreshButtons();
			// The dialog is closed before onAddAction so that the new scan starts with the viewer
			// already dismissed.
			viewer.dialogHost.closeDialog("ImageViewerDialog");
			viewer.scannedResponse.onAddAction();
		}
	}
}
