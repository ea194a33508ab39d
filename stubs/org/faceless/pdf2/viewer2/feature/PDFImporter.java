// Stand-in for the PDF viewer's document import feature (org.faceless.pdf2.viewer2.feature): marks the viewer as one
// that opens PDFs; they are opened through PDFViewer.loadPDF.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.ViewerFeature;

public class PDFImporter extends ViewerFeature {
    public PDFImporter() {
        super("PDFImporter");
    }
}
