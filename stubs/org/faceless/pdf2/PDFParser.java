// Stand-in for the PDF library's parser (org.faceless.pdf2): hands out a text extractor per page.
package org.faceless.pdf2;

public class PDFParser {
    private final PDF pdf;

    public PDFParser(PDF pdf) {
        this.pdf = pdf;
    }

    /** The text extractor of the page of the given index, from 0. */
    public PageExtractor getPageExtractor(int pageIndex) {
        return new PageExtractor(pdf.getPage(pageIndex));
    }
}
