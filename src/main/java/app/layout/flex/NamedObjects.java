/*
 * Declares a lookup that resolves a PdfName to a PdfObject.
 */
package app.layout.flex;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

public final class NamedObjects {
    public interface Provider {
        PdfObject getObject(PdfName name);
    }
}
