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
import com.itextpdf.text.pdf.internal.PdfIsoKeys;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;

public class PdfAnnotation extends PdfDictionary implements IAccessibleElement{


    public PdfWriter document;

    public PdfIndirectReference reference;

    public HashSet<PdfTemplate> children;

    public boolean locked = false;

    public boolean enabled = true;

    public boolean dirty = false;

    /**
     * -1 means no index has been assigned.
     */
    public int index = -1;

    public PdfName role = null;

    public HashMap<PdfName, PdfObject> accessibleAttributes = null;
    public AccessibleElementId id = null;

    /**
     * Creates a new instance of PdfAnnotation
     * @param document document
     * @param rect rect
     */

    public PdfAnnotation(PdfWriter document, Rectangle rect) {
        this.document = document;
        // A null rect leaves RECT unset instead of failing.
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
     * Creates an annotation whose subtype entry refers to a rendition action built from the given values.
     * @param document document
     * @param rect rectangle
     * @param file the file name passed to the rendition
     * @param fileSpec the file specification passed to the rendition
     * @param mimeType the MIME type passed to the rendition
     * @param playOnDisplay whether the rendition reference is also stored under "PV" in the piece info
     * @throws IOException an exception
     * @return the created PDF annotation
     */
    public static PdfAnnotation create(PdfWriter document, Rectangle rect,
                                       String file, PdfFileSpecification fileSpec,
                                       String mimeType, boolean playOnDisplay) throws IOException {

        PdfAnnotation annotation = new PdfAnnotation(document, rect);
        annotation.put(PdfName.TYPE, PdfName.ANNOT);

        annotation.put(PdfName.FLAGS, new PdfNumber(com.itextpdf.text.pdf.PdfAnnotation.FLAGS_PRINT));

        annotation.put(PdfName.HIDE, PdfName.ON);

        // This takes the page that is current at call time, so create must run while the target
        // page is current.
        annotation.putPageReference();
        // The annotation's indirect reference is allocated here, before the annotation is written,
        // so the rendition can point back at it. The annotation must later be written under that
        // same reference.
        PdfIndirectReference renditionRef = document.addToBody(PdfAction.rendition(file, fileSpec, mimeType, annotation.getIndirectReference())).getIndirectReference();

        // Without playOnDisplay no piece-info dictionary is added at all.
        if(playOnDisplay) {
            PdfDictionary pieceInfo = new PdfDictionary();
            pieceInfo.put(new PdfName("PV"), renditionRef);
            annotation.put(PdfName.PIECEINFO, pieceInfo);
        }

        // This is the same reference that PV holds when playOnDisplay is set, so both entries name
        // the one rendition object in the body.
        annotation.put(PdfName.SUBTYPE, renditionRef);
        return annotation;
    }

    @Override
    public PdfObject getAccessibleAttribute(PdfName key) {
        if(accessibleAttributes != null) {
            return accessibleAttributes.get(key);
        }
        return null;
    }

    /**
     * Puts the current page reference into this
     */

    public void putPageReference() {
        // The page number is read on each call, so calling again after a page change replaces the
        // stored page.
        put(PdfName.KIDS, document.getPageReference(document.getCurrentPageNumber()));
    }

    /**
     * Returns the role
     * @return role
     */

    @Override
    public PdfName getRole() {
    	return role;
    }

    /**
     * Sets the role
     * @param role the role
     */

    @Override
    public void setRole(PdfName role) {
    	this.role = role;
    }

    /**
     * Returns the annotation id
     * @return an id
     */

    @Override
    public AccessibleElementId getId() {
        // The id is created on first request and then stays stable unless setId replaces it.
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
        // The conformance check runs before any bytes of this dictionary are written.
        PdfWriter.checkPdfIsoConformance(writer, PdfIsoKeys.PDFISOKEY_ANNOTATION, this);
        super.toPdf(writer, os);
    }

    public PdfIndirectReference getIndirectReference() {
        // This is allocated lazily once and reused afterwards. Every caller, including a rendition
        // built earlier, sees the same reference.
        if(reference == null) {
            reference = document.getPdfIndirectReference();
        }
        return reference;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setAccessibleAttribute(PdfName key, PdfObject value) {
        if(accessibleAttributes == null) {
            accessibleAttributes = new HashMap<PdfName, PdfObject>();
        }
        accessibleAttributes.put(key, value);
    }

    @Override
    public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
        // This returns null until the first setAccessibleAttribute call.
        return accessibleAttributes;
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

    public void transformRectangle(AffineTransform transform) {
        PdfArray origin = getAsArray(PdfName.RECT);
        // Without a RECT entry, for example when built with a null rect, the transform is skipped.
        if(origin != null) {
            // Four entries give a full rectangle. Any other size keeps only the first two numbers,
            // which the two-argument PdfRectangle places at an origin of 0,0. So the array needs
            // at least two numbers.
            PdfRectangle rect = (origin.size() == 4) ? new PdfRectangle(origin.getAsNumber(0).floatValue(),
                    origin.getAsNumber(1).floatValue(), origin.getAsNumber(2).floatValue(),
                    origin.getAsNumber(3).floatValue()) : new PdfRectangle(origin.getAsNumber(0).floatValue(), origin.getAsNumber(1).floatValue());
            put(PdfName.RECT, rect.transform(transform));
        }
    }
}
