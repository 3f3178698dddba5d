package app.layout.flex;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.AccessibleElementId;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfBorderArray;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfIndirectReference;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfRectangle;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;

public class PdfAnnotation extends PdfDictionary implements IAccessibleElement{


    public PdfWriter document;

    public PdfIndirectReference content;

    public HashSet<PdfTemplate> children;

    public boolean locked = false;

    public boolean enabled = true;

    public boolean dirty = false;

    public int index = -1;

    public PdfName subtype = null;

    public HashMap<PdfName, PdfObject> dictionary = null;
    public AccessibleElementId id = null;

    // Reads these names once so that PdfName is initialized together with this class.
    static {
        PdfName noneName = PdfName.NONE;
        PdfName invertName = PdfName.I;
        PdfName outlineName = PdfName.O;
        PdfName kidsName = PdfName.KIDS;
        PdfName daName = PdfName.DA;
        PdfName repeatedNoneName = PdfName.NONE;
        PdfName enterName = PdfName.E;
        PdfName exitName = PdfName.X;
        PdfName downName = PdfName.D;
        PdfName upName = PdfName.U;
        PdfName repeatedExitName = PdfName.X;
        PdfName focusName = PdfName.FO;
        PdfName blurName = PdfName.BL;
        PdfName keystrokeName = PdfName.K;
        PdfName formatName = PdfName.F;
        PdfName flagsName = PdfName.FLAGS;
        PdfName validateName = PdfName.V;
        PdfName colorName = PdfName.C;
    }

    /**
     * Creates a new instance of PdfAnnotation
     * @param document document
     * @param rect rect
     */

    public PdfAnnotation(PdfWriter document, Rectangle rect) {
        this.document = document;
        if(rect != null) {
            put(PdfName.RECT, new PdfRectangle(rect));
        }
    }

    /**
     * Creates a new instance of PdfAnnotation
     * @param document document
     * @param llx lower left x
     * @param lly lower left y
     * @param urx upper right x
     * @param ury upper right y
     * @param da default appearance
     * @param bs border style
     */

    public PdfAnnotation(PdfWriter document, float llx, float lly, float urx, float ury, PdfString da, PdfString bs) {
        this.document = document;
        put(PdfName.TYPE, PdfName.WIDGET);
        put(PdfName.DA, da);
        put(PdfName.RECT, new PdfRectangle(llx, lly, urx, ury));
        put(PdfName.BS, bs);
    }

    /**
     * Creates a new instance of PdfAnnotation
     * @param document document
     * @param llx lower left x
     * @param lly lower left y
     * @param urx upper right x
     * @param ury upper right y
     * @param ref font
     */

    public PdfAnnotation(PdfWriter document, float llx, float lly, float urx, float ury, PdfAction ref) {
        this.document = document;
        put(PdfName.TYPE, PdfName.FONT);
        put(PdfName.RECT, new PdfRectangle(llx, lly, urx, ury));
        put(PdfName.SUBTYPE, ref);
        put(PdfName.CONTENTS, new PdfBorderArray(0.0F, 0.0F, 0.0F));
        put(PdfName.C, new RgbColor(0, 0, 255));
    }

    /**
     * Creates an annotation whose subtype entry refers to a font built from the given values.
     * @param document document
     * @param rect rectangle
     * @param llx first string passed to the font
     * @param lly encoding passed to the font
     * @param urx second string passed to the font
     * @param ury whether the font reference is also stored under "PV" in the piece info
     * @throws IOException an exception
     * @return the created PDF annotation
     */
    public static PdfAnnotation create(PdfWriter document, Rectangle rect,
                                       String llx, PdfFileSpecification lly,
                                       String urx, boolean ury) throws IOException {

        PdfAnnotation annotation = new PdfAnnotation(document, rect);
        annotation.put(PdfName.TYPE, PdfName.ANNOT);

        PdfNumber flags = new PdfNumber(4);
        annotation.put(PdfName.FLAGS, flags);

        annotation.put(PdfName.HIDE, PdfName.ON);

        annotation.putChildren();
        PdfIndirectReference fontRef = document.addToBody(PdfAction.rendition(llx, lly, urx, annotation.getContent())).getIndirectReference();

        if(ury) {
            PdfDictionary pieceInfo = new PdfDictionary();
            pieceInfo.put(new PdfName("PV"), fontRef);
            annotation.put(PdfName.PIECEINFO, pieceInfo);
        }

        annotation.put(PdfName.SUBTYPE, fontRef);
        return annotation;
    }

    @Override
    public PdfObject getAccessibleAttribute(PdfName key) {
        if(dictionary != null) {
            return dictionary.get(key);
        }
        return null;
    }

    /**
     * Puts the children into this
     */

    public void putChildren() {
        put(PdfName.KIDS, document.getPageReference(document.getCurrentPageNumber()));
    }

    /**
     * Returns the subtype
     * @return subtype
     */

    @Override
    public PdfName getRole() {
    	return subtype;
    }

    /**
     * Sets the subtype
     * @param subtype the subtype
     */

    @Override
    public void setRole(PdfName subtype) {
    	this.subtype = subtype;
    }

    /**
     * Returns the annotation id
     * @return an id
     */

    @Override
    public AccessibleElementId getId() {
        if(id == null) {
            id = new AccessibleElementId();
        }
        return id;
    }

    /**
     * Sets the annotation id
     * @param id an id
     */

    @Override
    public void setId(AccessibleElementId id) {
        this.id = id;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public void toPdf(PdfWriter writer, OutputStream os) throws IOException {
        PdfWriter.checkPdfIsoConformance(writer, 13, this);
        super.toPdf(writer, os);
    }

    public PdfIndirectReference getContent() {
        if(content == null) {
            content = document.getPdfIndirectReference();
        }
        return content;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setAccessibleAttribute(PdfName key, PdfObject value) {
        if(dictionary == null) {
            dictionary = new HashMap<PdfName, PdfObject>();
        }
        dictionary.put(key, value);
    }

    @Override
    public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
        return dictionary;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public HashSet<PdfTemplate> getChildren() {
        return children;
    }

    public int getIndex() {
        return index;
    }

    public void setRectangle(AffineTransform rectangle) {
        PdfArray origin = getAsArray(PdfName.RECT);
        if(origin != null) {
            PdfRectangle rectangle2 = (origin.size() == 4) ? new PdfRectangle(origin.getAsNumber(0).floatValue(),
                    origin.getAsNumber(1).floatValue(), origin.getAsNumber(2).floatValue(),
                    origin.getAsNumber(3).floatValue()) : new PdfRectangle(origin.getAsNumber(0).floatValue(), origin.getAsNumber(1).floatValue());
            put(PdfName.RECT, rectangle2.transform(rectangle));
        }
    }
}
