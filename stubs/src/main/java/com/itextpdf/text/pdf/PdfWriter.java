// Stand-in for iText's PdfWriter (AGPL): OpenPDF's PdfWriter writes the document.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

public final class PdfWriter {
    private PdfWriter() {
    }

    public static void getInstance(Document document, OutputStream os) {
        com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
    }
}
