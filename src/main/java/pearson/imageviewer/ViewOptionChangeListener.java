/*
 * Reapplies the fit mode chosen in the viewer's size combo each time the combo fires an action.
 */
package pearson.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewOptionChangeListener implements ActionListener
{
	final ImageViewerPanel viewer;

	ViewOptionChangeListener(ImageViewerPanel imageViewerPanel)
	{
		viewer = imageViewerPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		viewer.applySizeOption();
	}
}
