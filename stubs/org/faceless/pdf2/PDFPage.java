// Stand-in for the PDF library's page (org.faceless.pdf2): a page of a PDF and its number, from 1.
package org.faceless.pdf2;

public class PDFPage {
    private final PDF pdf;
    private final int pageNumber;

    PDFPage(PDF pdf, int pageNumber) {
        this.pdf = pdf;
        this.pageNumber = pageNumber;
    }

    public PDF getPDF() {
        return pdf;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
