// Stand-in for the PDF printing library (com.qoppa.pdfPrint): keeps the key and the document handed over; printing is
// not rebuilt here, so a print fails with PrinterException.
package com.qoppa.pdfPrint;

import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.print.attribute.PrintRequestAttributeSet;

public class PDFPrint {
    private static volatile String key;

    private final byte[] document;

    public PDFPrint(InputStream in, Object passwordHandler) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        this.document = out.toByteArray();
    }

    /** Takes the key that the caller passes. */
    public static void setKey(String key) {
        PDFPrint.key = key;
    }

    public void printToDefaultPrinter(PrintRequestAttributeSet settings) throws PrinterException {
        throw new PrinterException("PDF printing is not available (" + document.length + " bytes not printed)");
    }
}
