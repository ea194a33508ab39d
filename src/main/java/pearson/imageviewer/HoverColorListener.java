/*
 * One shared instance is attached to every button and to the size combo of ImageViewerPanel; it
 * reads the viewer's colours at each event.
 */
package pearson.imageviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverColorListener extends MouseAdapter
{
	final ImageViewerPanel viewer;

	HoverColorListener(ImageViewerPanel viewerPanel)
	{
		viewer = viewerPanel;
	}

	@Override
	public final void mouseEntered(MouseEvent e)
	{
		e.getComponent().setForeground(viewer.hoverColor);
	}

	@Override
	public final void mouseExited(MouseEvent e)
	{
		e.getComponent().setForeground(viewer.foregroundColor);
	}
}
