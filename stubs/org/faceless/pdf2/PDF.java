// Stand-in for the PDF library's document (org.faceless.pdf2): the document read by Apache PDFBox, with its pages and
// top-level bookmarks.
package org.faceless.pdf2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

public class PDF {
    private final PDDocument document;
    private final List<PDFPage> pages = new ArrayList<PDFPage>();

    public PDF(PDFReader reader) {
        this.document = reader.document;
        for (int i = 0; i < document.getNumberOfPages(); i++) {
            pages.add(new PDFPage(this, i + 1));
        }
    }

    /** The PDFBox document behind this one. */
    public PDDocument getDocument() {
        return document;
    }

    public int getNumberOfPages() {
        return pages.size();
    }

    /** The page of the given index, from 0. */
    PDFPage getPage(int index) {
        return pages.get(index);
    }

    public Collection<PDFBookmark> getBookmarks() {
        List<PDFBookmark> bookmarks = new ArrayList<PDFBookmark>();
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            for (PDOutlineItem item : outline.children()) {
                bookmarks.add(new PDFBookmark(item));
            }
        }
        return bookmarks;
    }
}
