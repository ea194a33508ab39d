/*
 * Moves the viewer to the next image only if one exists, then refreshes the label, fit mode and
 * buttons. Focus stays on Next while more images follow. On the last image refreshButtons disables
 * Next, so focus moves to Previous.
 */
package pearson.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextImageListener implements ActionListener
{
	final ImageViewerPanel viewer;

	NextImageListener(ImageViewerPanel viewerPanel)
	{
		viewer = viewerPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ImageViewerPanel.log.info("Move Next");
		if (viewer.imageProvider.hasNextImage())
		{
			viewer.imageProvider.moveNext();
			viewer.updateImageLabel();
			viewer.applySizeOption();
			viewer.refreshButtons();

			if (viewer.imageProvider.hasNextImage())
				viewer.nextButton.requestFocus();
			else
				viewer.previousButton.requestFocus();
		}
	}
}
