/*
 * Builds a PDF colour array from 0–255 channel values by scaling each to 0–1, so 255 becomes 1.0,
 * with no clamping.
 */
package app.layout.flex;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfNumber;

public class RgbColor extends PdfArray {
    public RgbColor(int red, int green, int blue) {
        super(new PdfNumber(red / 255f));
        add(new PdfNumber(green / 255f));
        add(new PdfNumber(blue / 255f));
    }
}
