/*
 * Mirrors NextImageListener: it steps back only if an earlier image exists, refreshes the label,
 * fit mode and buttons, and then keeps focus on Previous. On the first image Previous has just
 * been disabled, so focus moves to Next.
 */
package pearson.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousImageListener implements ActionListener
{
	final ImageViewerPanel viewer;

	PreviousImageListener(ImageViewerPanel imageViewerPanel)
	{
		viewer = imageViewerPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		ImageViewerPanel.log.info("Move Previous");
		if (viewer.imageProvider.hasPreviousImage())
		{
			viewer.imageProvider.movePrevious();
			viewer.updateImageLabel();
			viewer.applySizeOption();
			viewer.refreshButtons();

			if (viewer.imageProvider.hasPreviousImage())
				viewer.previousButton.requestFocus();
			else
				viewer.nextButton.requestFocus();
		}
	}
}
