// Stand-in for the PDF viewer's fit button (org.faceless.pdf2.viewer2.feature): while selected, the active document
// panel's zoom fits the page height to the viewport.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.DocumentViewport;
import org.faceless.pdf2.viewer2.ToggleViewerWidget;
import org.faceless.pdf2.viewer2.ViewerEvent;

public class ZoomFitHeight extends ToggleViewerWidget {
    public ZoomFitHeight() {
        super("ZoomFitHeight");
    }

    @Override
    public void action(ViewerEvent event) {
        event.getViewer().getActiveDocumentPanel().getViewport()
                .setZoomMode(isSelected() ? DocumentViewport.ZOOM_FITHEIGHT : DocumentViewport.ZOOM_NONE);
    }
}
