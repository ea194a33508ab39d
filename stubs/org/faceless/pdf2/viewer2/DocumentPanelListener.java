// Stand-in for the PDF viewer's document panel listener (org.faceless.pdf2.viewer2).
package org.faceless.pdf2.viewer2;

import java.util.EventListener;

public interface DocumentPanelListener extends EventListener {
    void documentUpdated(DocumentPanelEvent event);
}
