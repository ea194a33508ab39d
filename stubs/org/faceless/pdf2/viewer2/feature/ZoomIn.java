// Stand-in for the PDF viewer's zoom-in button (org.faceless.pdf2.viewer2.feature): each press scales the
// active document panel's zoom by 1.25, within 0.1 and 4.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.ViewerEvent;
import org.faceless.pdf2.viewer2.ViewerWidget;

public class ZoomIn extends ViewerWidget {
    public ZoomIn() {
        super("ZoomIn");
    }

    @Override
    public void action(ViewerEvent event) {
        DocumentPanel panel = event.getViewer().getActiveDocumentPanel();
        panel.setZoom(Math.max(0.1f, Math.min(4f, panel.getZoom() * 1.25f)));
    }
}
