// Stand-in for the PDF library's file reader (org.faceless.pdf2): reads the file with Apache PDFBox.
package org.faceless.pdf2;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFReader {
    final PDDocument document;

    public PDFReader(File file) throws IOException {
        this.document = PDDocument.load(file);
    }
}
