/*
 * Subclass of the iText PdfDictionary that exposes its entries through a public HashMap field, set
 * in the no-arg constructor to the inherited map, so access through either side sees the same
 * data. Typed getters resolve indirect references through PdfReader.getPdfObject and return null
 * when the key is absent or the value has another type. put deletes a key instead of storing a
 * null. Three merge methods copy entries from another instance. toPdf writes all entries as one
 * PDF dictionary.
 */
package app.layout.flex;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.internal.PdfIsoKeys;

public class PdfDictionary extends com.itextpdf.text.pdf.PdfDictionary {

    public HashMap<PdfName, PdfObject> entries;
    public PdfName dictType;
    /**
     * Shared name constants, bound to the iText KIDS, PARENT and ROOT names in the static block
     * below.
     */
    public static final PdfName kidsKey;
    public static final PdfName parentKey;
    public static final PdfName rootKey;
    
    public PdfDictionary() {
        // The 6 is passed unchanged to the iText superclass constructor; entries is then assigned
        // the inherited hashMap field rather than a new map.
        super(6);
        dictType = null;
        entries = hashMap;
    }
    
    static {
        kidsKey = PdfName.KIDS;
        parentKey = PdfName.PARENT;
        rootKey = PdfName.ROOT;
    }
    
    public int size() {
        return this.entries.size();
    }
    
    @Override
    public String toString() {
        if (this.get(PdfName.TYPE) == null)
            return "Dictionary";
        return "Dictionary of type: " + this.get(PdfName.TYPE);
    }
    
    /**
     * Overwrites existing keys with the other dictionary's values; mergeEntries does the same,
     * while mergeMissing keeps existing values.
     */
    public void merge(final PdfDictionary dictionary) {
        this.entries.putAll(dictionary.entries);
    }
    
    /**
     * A null or PDF-null value deletes the key, so this method never stores a null; e.g. put(k, x)
     * followed by put(k, PdfNull) leaves k absent.
     */
    public void put(final PdfName pdfName, final PdfObject object) {
        if (object == null || object.isNull()) {
            this.entries.remove(pdfName);
        }
        else {
            this.entries.put(pdfName, object);
        }
    }
    
    public PdfNumber getAsNumber(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isNumber()) {
            return (PdfNumber)resolved;
        }
        return null;
    }
    
    public void remove(final PdfName pdfName) {
        this.entries.remove(pdfName);
    }
    
    public PdfString getAsString(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isString()) {
            return (PdfString)resolved;
        }
        return null;
    }
    
    /**
     * Follows an indirect reference to its target object, so the As getters type-check the target
     * rather than the reference.
     */
    public PdfObject getResolved(final PdfName pdfName) {
        return PdfReader.getPdfObject(this.get(pdfName));
    }
    
    public PdfObject get(final PdfName pdfName) {
        return this.entries.get(pdfName);
    }
    
    public void mergeEntries(final PdfDictionary dictionary) {
        this.entries.putAll(dictionary.entries);
    }
    
    @Override
    public void toPdf(final PdfWriter pdfWriter, final OutputStream outputStream) throws IOException {
        PdfWriter.checkPdfIsoConformance(pdfWriter, PdfIsoKeys.PDFISOKEY_OBJECT, this);
        outputStream.write(60);
        outputStream.write(60);
        for (final Map.Entry<PdfName, PdfObject> entry : this.entries.entrySet()) {
            entry.getKey().toPdf(pdfWriter, outputStream);
            final PdfObject pdfObject = entry.getValue();
            final int type = pdfObject.type();
            if (type != PdfObject.ARRAY && type != PdfObject.DICTIONARY && type != PdfObject.NAME && type != PdfObject.STRING) {
                outputStream.write(32);
            }
            pdfObject.toPdf(pdfWriter, outputStream);
        }
        outputStream.write(62);
        outputStream.write(62);
    }
    
    public PdfName getAsName(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isName()) {
            return (PdfName)resolved;
        }
        return null;
    }
    
    public PdfArray getAsArray(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isArray()) {
            return (PdfArray)resolved;
        }
        return null;
    }
    
    /**
     * Copies only the keys this dictionary lacks, so existing values win; e.g. this {A:1} and
     * other {A:2, B:3} give {A:1, B:3}.
     */
    public void mergeMissing(final PdfDictionary dictionary) {
        for (final PdfName pdfName : dictionary.entries.keySet()) {
            if (this.entries.containsKey(pdfName)) {
                continue;
            }
            this.entries.put(pdfName, dictionary.entries.get(pdfName));
        }
    }
    
    public boolean containsKey(final PdfName pdfName) {
        return this.entries.containsKey(pdfName);
    }
    
    public PdfStream getAsStream(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isStream()) {
            return (PdfStream)resolved;
        }
        return null;
    }
    
    /**
     * Returns the key-set view of the map, so removing a key from it also removes the entry.
     */
    public Set<PdfName> keys() {
        return this.entries.keySet();
    }
    
    public PdfDictionary getAsDictionary(final PdfName pdfName) {
        final PdfObject resolved = this.getResolved(pdfName);
        if (resolved != null && resolved.isDictionary()) {
            return (PdfDictionary)resolved;
        }
        return null;
    }
    
    /**
     * The type is recorded in dictType and also stored under /Type, which toString then reports.
     */
    public PdfDictionary(final PdfName dictType) {
        this();
        this.dictType = dictType;
        this.put(PdfName.TYPE, dictType);
    }
}
