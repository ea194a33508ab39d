// Stand-in for the PDF viewer's action event (org.faceless.pdf2.viewer2).
package org.faceless.pdf2.viewer2;

import java.util.EventObject;

public class ViewerEvent extends EventObject {
    public ViewerEvent(PDFViewer viewer) {
        super(viewer);
    }

    public PDFViewer getViewer() {
        return (PDFViewer) getSource();
    }
}
