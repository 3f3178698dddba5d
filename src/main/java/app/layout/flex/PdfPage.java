/*
 * Page dictionary of type /Page that collects indirect references under integer keys and then
 * writes itself and related objects through a PdfWriter. addReference groups references into a
 * PdfArray per key, while setReference stores a single reference under a key. buildPage drives the
 * output. First createNumTree writes each array to the body and maps each key to a reference.
 * PdfNumberTree then turns that map into a dictionary stored under /Resources. When
 * resultDictionary is set, sourceEntries are written into it and it goes under /Group. Finally
 * resolveDictionary writes the page under the reference reserved at construction.
 */
package app.layout.flex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfIndirectReference;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumberTree;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfStructureElement;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfPage extends PdfDictionary implements NamedObjects.Provider
{
    public PdfIndirectReference reference;
    public HashMap<Integer, PdfObject> objectsByNumber;
    public HashMap<Integer, PdfIndirectReference> numTree;
    public PdfDictionary resultDictionary;
    public HashMap<PdfName, PdfObject> sourceEntries;
    public PdfWriter writer;
    
    public PdfPage(final PdfWriter writer) {
        super(PdfName.PAGE);
        this.objectsByNumber = new HashMap<Integer, PdfObject>();
        this.resultDictionary = null;
        this.sourceEntries = null;
        this.numTree = null;
        this.writer = writer;
        // The page reference is reserved up front, so other objects can point to the page before
        // buildPage writes it under that reference.
        this.reference = this.writer.getPdfIndirectReference();
    }
    
    public void addReference(final int n, final PdfIndirectReference pdfIndirectReference) {
        final Integer key = n;
        // The first reference for a key creates its array; e.g. addReference(1, a) then
        // addReference(1, b) gives 1 -> [a b].
        PdfArray pdfArray = (PdfArray)this.objectsByNumber.get(key);
        if (pdfArray == null) {
            pdfArray = new PdfArray();
            this.objectsByNumber.put(key, pdfArray);
        }
        pdfArray.add(pdfIndirectReference);
    }
    
    /**
     * When /Contents is an array, each XObject entry that is a structure element is replaced by
     * that element's reference and recursed into, so the element is written under that reference.
     * The dictionary itself is added to the writer body only when a reference is given.
     */
    public final void resolveDictionary(final com.itextpdf.text.pdf.PdfDictionary pdfDictionary, final PdfIndirectReference pdfIndirectReference) throws IOException {
        final PdfObject value = pdfDictionary.get(PdfName.CONTENTS);
        if (value != null && value.isArray()) {
            final PdfArray array = (PdfArray)value;
            for (int i = 0; i < array.size(); ++i) {
                final com.itextpdf.text.pdf.PdfDictionary asDictionary = array.getAsDict(i);
                if (asDictionary != null && PdfName.XOBJECT.equals(asDictionary.get(PdfName.TYPE))) {
                    if (array.getPdfObject(i) instanceof PdfStructureElement) {
                        final PdfStructureElement structureElement = (PdfStructureElement)asDictionary;
                        array.set(i, structureElement.getReference());
                        this.resolveDictionary(structureElement, structureElement.getReference());
                    }
                }
            }
        }
        if (pdfIndirectReference != null) {
            this.writer.addToBody(pdfDictionary, pdfIndirectReference);
        }
    }
    
    public final void createNumTree() throws IOException {
        // Built only once; later calls keep the first map, so references added after the first
        // buildPage are left out.
        if (this.numTree != null) {
            return;
        }
        this.numTree = new HashMap<Integer, PdfIndirectReference>();
        for (final Integer n : this.objectsByNumber.keySet()) {
            final PdfObject pdfObject = this.objectsByNumber.get(n);
            // An array is written as a new body object and its reference is used, a bare reference
            // is kept as it is, and any other value is skipped.
            if (pdfObject.isArray()) {
                final PdfArray pdfArray = (PdfArray)pdfObject;
                this.numTree.put(n, this.writer.addToBody(pdfArray).getIndirectReference());
            }
            else {
                if (!(pdfObject instanceof PdfIndirectReference)) {
                    continue;
                }
                this.numTree.put(n, (PdfIndirectReference)pdfObject);
            }
        }
    }
    
    public void buildPage() throws IOException {
        this.createNumTree();
        final com.itextpdf.text.pdf.PdfDictionary numTreeDictionary = PdfNumberTree.writeTree(this.numTree, this.writer);
        // When writeTree yields null, no /Resources entry is set.
        if (numTreeDictionary != null) {
            this.put(PdfName.RESOURCES, this.writer.addToBody(numTreeDictionary).getIndirectReference());
        }
        if (this.resultDictionary != null && !this.sourceEntries.isEmpty()) {
            for (final Map.Entry<PdfName, PdfObject> entry : this.sourceEntries.entrySet()) {
                final PdfObject pdfObject = entry.getValue();
                // A dictionary value is written as its own object and replaced by a reference. An
                // array value becomes a new array of references to its dictionary members only;
                // e.g. [d1 5 d2] becomes [ref(d1) ref(d2)]. Other values are skipped.
                if (pdfObject.isDictionary()) {
                    this.resultDictionary.put(entry.getKey(), this.writer.addToBody(pdfObject).getIndirectReference());
                }
                else {
                    if (!pdfObject.isArray()) {
                        continue;
                    }
                    final PdfArray pdfArray = new PdfArray();
                    final PdfArray pdfArray2 = (PdfArray)pdfObject;
                    for (int i = 0; i < pdfArray2.size(); ++i) {
                        if (pdfArray2.getPdfObject(i).isDictionary()) {
                            pdfArray.add(this.writer.addToBody(pdfArray2.getAsDict(i)).getIndirectReference());
                        }
                    }
                    this.resultDictionary.put(entry.getKey(), pdfArray);
                }
            }
            this.put(PdfName.GROUP, this.writer.addToBody(this.resultDictionary).getIndirectReference());
        }
        // This is the last step, so /Resources and /Group are already in place when the page is
        // written under its reserved reference.
        this.resolveDictionary(this, this.reference);
    }
    
    @Override
    public PdfObject getObject(final PdfName pdfName) {
        // Looks the name up in the /Pages sub-dictionary, returning null when that dictionary is
        // absent or lacks the name.
        final PdfDictionary asDictionary = this.getAsDictionary(PdfName.PAGES);
        if (asDictionary != null && asDictionary.containsKey(pdfName)) {
            return asDictionary.get(pdfName);
        }
        return null;
    }
    
    public PdfIndirectReference getReference() {
        return this.reference;
    }
    
    /**
     * Replaces whatever is stored under the key, including an array built by addReference, with
     * one reference that createNumTree then uses as it is.
     */
    public void setReference(final int n, final PdfIndirectReference pdfIndirectReference) {
        this.objectsByNumber.put(n, pdfIndirectReference);
    }
    
    public PdfWriter getWriter() {
        return this.writer;
    }
}
