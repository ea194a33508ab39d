// Stand-in for the PDF viewer's document panel event (org.faceless.pdf2.viewer2): its type is one of "loaded",
// "activated", "redrawn", "pageChanged" or "pagePositionChanged".
package org.faceless.pdf2.viewer2;

import java.util.EventObject;

public class DocumentPanelEvent extends EventObject {
    private final String type;

    public DocumentPanelEvent(DocumentPanel panel, String type) {
        super(panel);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public DocumentPanel getDocumentPanel() {
        return (DocumentPanel) getSource();
    }
}
