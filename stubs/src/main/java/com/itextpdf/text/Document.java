// Stand-in for iText's Document (AGPL): OpenPDF's Document, which has the same model.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    public boolean add(Image image) {
        return add(image.image);
    }
}
