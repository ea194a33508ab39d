// Stand-in for the PDF viewer's fit button (org.faceless.pdf2.viewer2.feature): while selected, the active document
// panel's zoom fits the whole page to the viewport.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.DocumentViewport;
import org.faceless.pdf2.viewer2.ToggleViewerWidget;
import org.faceless.pdf2.viewer2.ViewerEvent;

public class ZoomFit extends ToggleViewerWidget {
    public ZoomFit() {
        super("ZoomFit");
    }

    @Override
    public void action(ViewerEvent event) {
        event.getViewer().getActiveDocumentPanel().getViewport()
                .setZoomMode(isSelected() ? DocumentViewport.ZOOM_FIT : DocumentViewport.ZOOM_NONE);
    }
}
