package app.layout.flex;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;

import app.layout.flex.AnnotationId;
import app.layout.flex.RectangleSpec;
import app.layout.flex.pdf.element.AnnotationHolder;
import app.layout.geom.shape.Rectangle;

public class PdfAnnotation extends PdfDictionary implements AnnotationHolder{


    public PdfWriter document;

    public PdfIndirectReference content;

    public HashSet<AnnotationChild> children;

    public boolean locked = false;

    public boolean enabled = true;

    public boolean dirty = false;

    public int index = -1;

    public PdfName subtype = null;

    public HashMap<PdfName, PdfObject> dictionary = null;
    public AnnotationId id = null;

    // Reads these names once so that PdfName is initialized together with this class.
    static {
        PdfName noneName = PdfName.NONE;
        PdfName invertName = PdfName.INVERT;
        PdfName outlineName = PdfName.OUTLINE;
        PdfName kidsName = PdfName.KIDS;
        PdfName daName = PdfName.DA;
        PdfName repeatedNoneName = PdfName.NONE;
        PdfName enterName = PdfName.ENTER;
        PdfName exitName = PdfName.EXIT;
        PdfName downName = PdfName.DOWN;
        PdfName upName = PdfName.UP;
        PdfName repeatedExitName = PdfName.EXIT;
        PdfName focusName = PdfName.FOCUS;
        PdfName blurName = PdfName.BLUR;
        PdfName keystrokeName = PdfName.KEYSTROKE;
        PdfName formatName = PdfName.FORMAT;
        PdfName flagsName = PdfName.FLAGS;
        PdfName validateName = PdfName.VALIDATE;
        PdfName colorName = PdfName.C;
    }

    /**
     * Creates a new instance of PdfAnnotation
     * @param document document
     * @param rect rect
     */

    public PdfAnnotation(PdfWriter document, RectangleSpec rect) {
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

    public PdfAnnotation(PdfWriter document, float llx, float lly, float urx, float ury, AppearanceStyle da, AppearanceStyle bs) {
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

    public PdfAnnotation(PdfWriter document, float llx, float lly, float urx, float ury, PdfFont ref) {
        this.document = document;
        put(PdfName.TYPE, PdfName.FONT);
        put(PdfName.RECT, new PdfRectangle(llx, lly, urx, ury));
        put(PdfName.SUBTYPE, ref);
        put(PdfName.CONTENTS, new RgbFloatColor(0.0F, 0.0F, 0.0F));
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
    public static PdfAnnotation create(PdfWriter document, RectangleSpec rect,
                                       String llx, Encoding lly,
                                       String urx, boolean ury) throws IOException {

        PdfAnnotation annotation = new PdfAnnotation(document, rect);
        annotation.put(PdfName.TYPE, PdfName.ANNOT);

        PdfStream flags = new PdfStream(4);
        annotation.put(PdfName.FLAGS, flags);

        annotation.put(PdfName.HIDDEN, PdfName.ON);

        annotation.putChildren();
        PdfIndirectReference fontRef = document.addFont(PdfFont.create(llx, lly, urx, annotation.getContent())).getIndirectReference();

        if(ury) {
            PdfDictionary pieceInfo = new PdfDictionary();
            pieceInfo.put(new PdfName("PV"), fontRef);
            annotation.put(PdfName.PIECE_INFO, pieceInfo);
        }

        annotation.put(PdfName.SUBTYPE, fontRef);
        return annotation;
    }

    @Override
    public PdfObject get(PdfName key) {
        if(dictionary != null) {
            return dictionary.get(key);
        }
        return null;
    }

    /**
     * Puts the children into this
     */

    public void putChildren() {
        put(PdfName.KIDS, document.getChildren());
    }

    /**
     * Returns the subtype
     * @return subtype
     */

    @Override
    public PdfName getSubtype() {
    	return subtype;
    }

    /**
     * Sets the subtype
     * @param subtype the subtype
     */

    @Override
    public void setSubtype(PdfName subtype) {
    	this.subtype = subtype;
    }

    /**
     * Returns the annotation id
     * @return an id
     */

    @Override
    public AnnotationId getId() {
        if(id == null) {
            id = new AnnotationId();
        }
        return id;
    }

    /**
     * Sets the annotation id
     * @param id an id
     */

    @Override
    public void setId(AnnotationId id) {
        this.id = id;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public void writeTo(PdfWriter writer, OutputStream os) throws IOException {
        PdfWriter.attachAnnotation(writer, 13, this);
        super.writeTo(writer, os);
    }

    public PdfIndirectReference getContent() {
        if(content == null) {
            content = document.createIndirectReference();
        }
        return content;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setAttribute(PdfName key, PdfObject value) {
        if(dictionary == null) {
            dictionary = new HashMap<PdfName, PdfObject>();
        }
        dictionary.put(key, value);
    }

    @Override
    public HashMap<PdfName, PdfObject> getDictionary() {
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

    public HashSet<AnnotationChild> getChildren() {
        return children;
    }

    public int getIndex() {
        return index;
    }

    public void setRectangle(Rectangle rectangle) {
        PdfArray origin = getArray(PdfName.RECT);
        if(origin != null) {
            PdfRectangle rectangle2 = (origin.size() == 4) ? new PdfRectangle(origin.getAsNumber(0).floatValue(),
                    origin.getAsNumber(1).floatValue(), origin.getAsNumber(2).floatValue(),
                    origin.getAsNumber(3).floatValue()) : new PdfRectangle(origin.getAsNumber(0).floatValue(), origin.getAsNumber(1).floatValue());
            put(PdfName.RECT, rectangle2.toPdfArray(rectangle));
        }
    }
}
