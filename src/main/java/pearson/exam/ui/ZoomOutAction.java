package pearson.exam.ui;

import java.util.Iterator;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.ViewerEvent;
import org.faceless.pdf2.viewer2.feature.ZoomOut;

import vue.exam.core.resource.ResourceContainer;

/**
 * Implements a prescribed membership of the set of actions backing the PDF viewer controls.
 *
 */
final class ZoomOutAction extends ZoomOut {

    /**
     * Constructor.
     *
     * @param container the resource container that supports this viewer.
     */
    ZoomOutAction(final ResourceContainer container) {

        super();
        this.setButton("Navigation", "resources/icons/ZoomOut.png",
                container.getButtonResource("System.UserInterface.Buttons", "ZoomOut").getToolTips());
    }

    @Override
    public final void action(final ViewerEvent evt) {

        final PDFViewer viewer = evt.getViewer();
        final DocumentPanel panel = viewer.getActiveDocumentPanel();
        final float zoom = panel.getZoom();

        // Find the largest zoom level below the current zoom.
        float y = 4F;
        for (final Iterator iterator = PDFViewerShell.zoomLevels.iterator(); iterator.hasNext();) {
            final Float f = (Float) iterator.next();
            final float x;
            // The whole list is scanned, and for an ascending list the last match is the largest
            // level more than 0.01 below the current zoom.
            if ((x = f.floatValue()) < zoom - 0.01) {
                y = x;
            }
        }

        if (y < 4F) {
            // Update the zoom of the panel.
            panel.setZoom(y);
            // Update any affected zoom widgets.
            PDFViewerShell.notifyZoomChanged(viewer, panel);
        }
    }
}
