package pearson.exam.ui;

import org.faceless.pdf2.viewer2.DocumentPanelEvent;
import org.faceless.pdf2.viewer2.DocumentPanelListener;
import org.faceless.pdf2.viewer2.ViewerFeature;

import vue.exam.core.resource.ResourceContainer;

/**
 * Feature of the PDF viewer shell that follows the events of its document panel and logs them.
 */
final class ViewerDocumentListener extends ViewerFeature implements DocumentPanelListener {

    ViewerDocumentListener(final ResourceContainer resources) {
        // The name under which the viewer knows this feature.
        super("ViewerDocumentListener");
    }

    @Override
    public final void documentUpdated(final DocumentPanelEvent event) {
        // The check avoids building the message string when debug logging is off.
        if (PDFViewerShell.log.isDebugEnabled()) {
            PDFViewerShell.log.debug("PDF document panel event: " + event.getType());
        }
    }
}
