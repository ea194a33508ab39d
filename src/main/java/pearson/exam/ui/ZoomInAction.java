package pearson.exam.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.ViewerEvent;
import org.faceless.pdf2.viewer2.feature.ZoomIn;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Implements a prescribed membership of the set of actions backing the PDF viewer controls.
 *
 */
final class ZoomInAction extends ZoomIn {

    /**
     * The instance of the enclosing shell that implements the PDF viewer functionality.
     *
     */
    final PDFViewerShell owner;

    /**
     * Constructor.
     *
     * @param shell     the viewer shell who owns this action object.
     * @param container the resource container that supports this viewer.
     */
    ZoomInAction(final PDFViewerShell shell, final ResourceContainer container) {

        super();
        this.owner = shell;
        // The tooltip comes from the button resource, so it follows the exam's resource container
        // and not the viewer library.
        this.setButton("Navigation", "resources/icons/ZoomIn.png",
                container.getButtonResource("System.UserInterface.Buttons", "ZoomIn").getToolTips());
    }

    @Override
    public final void action(final ViewerEvent evt) {

        final PDFViewer viewer = evt.getViewer();
        final DocumentPanel panel = viewer.getActiveDocumentPanel();
        final float zoom = panel.getZoom();

        float y = 0F;
        // This assumes zoomLevels runs in ascending order. The first level more than 0.01 above
        // the current zoom counts as the next step up.
        for (final Iterator iterator = PDFViewerShell.zoomLevels.iterator(); iterator.hasNext();) {
            final Float f = (Float) iterator.next();
            final float x;
            if ((x = f) > zoom + 0.01) {
                y = x;
                break;
            }
        }
        // y stays 0 when no level is higher. Above 4 falls outside the panel's range. In both
        // cases zoom is handed to the display controller.
        if (y < 0.01F || y > 4F) {
            /*
             * The value of y indicates that the "next zoom level" is beyond
             * the limit imposed on zoom levels; the zoom is applied through
             * the display controller instead.
             */
            try {
                final DisplayStyleManager cntrlr = owner.controller;
                final boolean cntOrientation = panel.getComponentOrientation().isLeftToRight();
                final Runnable r = new ZoomLimitDialogTask(this, cntrlr, cntOrientation);
                // invokeAndWait must not be called from the event dispatch thread itself, so the
                // runnable is run directly there.
                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeAndWait(r);
                }
            } catch (final InterruptedException e) {
                // Both failures are logged only. The panel zoom is left unchanged and no error
                // reaches the viewer.
                PDFViewerShell.log.error(
                        "There was an interruption while applying zoom to PDF material.", e);
            } catch (final InvocationTargetException e) {
                PDFViewerShell.log.error(
                        "There was an error while applying zoom to PDF material.", e);
            }
        } else {
            // Update the zoom of the panel.
            panel.setZoom(y);
            // Update any affected zoom widgets.
            PDFViewerShell.notifyZoomChanged(viewer, panel);
        }
    }
}
