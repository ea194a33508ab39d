// Stand-in for the PDF library's bookmark (org.faceless.pdf2): an outline item of the document read by Apache PDFBox.
package org.faceless.pdf2;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

public class PDFBookmark {
    private final PDOutlineItem item;

    PDFBookmark(PDOutlineItem item) {
        this.item = item;
    }

    public String getName() {
        return item.getTitle();
    }
}
