package pearson.exam.ui;

import org.faceless.pdf2.viewer2.ViewerFeature;

/**
 * Feature of the PDF viewer for the actions that a document's links may run. The viewer in use
 * runs no document actions, so the feature only takes its place among the others.
 */
final class PDFActionHandler extends ViewerFeature {

    PDFActionHandler() {
        // The name identifies this feature among the viewer's features.
        super("PDFActionHandler");
    }
}
