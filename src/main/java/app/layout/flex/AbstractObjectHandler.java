/*
 * Abstract PdfWriter subclass that adds one hook, handle, which takes a single PdfObject.
 */
package app.layout.flex;

import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfWriter;

public abstract class AbstractObjectHandler extends PdfWriter
{
    public abstract void handle(final PdfObject object);
}
