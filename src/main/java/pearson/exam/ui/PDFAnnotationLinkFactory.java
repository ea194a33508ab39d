package pearson.exam.ui;

import org.faceless.pdf2.viewer2.ViewerFeature;

import vue.exam.core.resource.ResourceContainer;

/**
 * Feature of the PDF viewer for the link annotations of a document. The viewer in use shows no
 * annotations, so the feature only takes its place among the others.
 */
final class PDFAnnotationLinkFactory extends ViewerFeature {

    PDFAnnotationLinkFactory(final ResourceContainer resources) {
        // Only the feature name reaches the superclass; it identifies the feature within the
        // viewer.
        super("PDFAnnotationLinkFactory");
    }
}
