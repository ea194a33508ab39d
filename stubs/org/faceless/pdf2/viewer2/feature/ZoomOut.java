// Stand-in for the PDF viewer's zoom-out button (org.faceless.pdf2.viewer2.feature): each press scales the
// active document panel's zoom by 0.8, within 0.1 and 4.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.ViewerEvent;
import org.faceless.pdf2.viewer2.ViewerWidget;

public class ZoomOut extends ViewerWidget {
    public ZoomOut() {
        super("ZoomOut");
    }

    @Override
    public void action(ViewerEvent event) {
        DocumentPanel panel = event.getViewer().getActiveDocumentPanel();
        panel.setZoom(Math.max(0.1f, Math.min(4f, panel.getZoom() * 0.8f)));
    }
}
