package app.layout.flex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PdfPage extends PdfDictionary implements NamedObjects.Provider
{
    public PdfIndirectReference reference;
    public HashMap<Integer, PdfObject> objectsByNumber;
    public HashMap<Integer, PdfIndirectReference> resolvedStreams;
    public PdfDictionary resultDictionary;
    public HashMap<PdfName, PdfObject> sourceEntries;
    public PdfWriter writer;
    
    public PdfPage(final PdfWriter writer) {
        super(PdfName.Page);
        this.objectsByNumber = new HashMap<Integer, PdfObject>();
        this.resultDictionary = null;
        this.sourceEntries = null;
        this.resolvedStreams = null;
        this.writer = writer;
        this.reference = this.writer.nextReference();
    }
    
    public void addReference(final int n, final PdfIndirectReference pdfIndirectReference) {
        final Integer key = n;
        PdfArray pdfArray = (PdfArray)this.objectsByNumber.get(key);
        if (pdfArray == null) {
            pdfArray = new PdfArray();
            this.objectsByNumber.put(key, pdfArray);
        }
        pdfArray.add(pdfIndirectReference);
    }
    
    public final void resolveDictionary(final PdfDictionary pdfDictionary, final PdfIndirectReference pdfIndirectReference) throws IOException {
        final PdfObject value = pdfDictionary.get(PdfName.Contents);
        if (value != null && value.isArray()) {
            final PdfArray array = (PdfArray)value;
            for (int i = 0; i < array.size(); ++i) {
                final PdfDictionary asDictionary = array.getAsDictionary(i);
                if (asDictionary != null && PdfName.XObject.equals(asDictionary.get(PdfName.Type))) {
                    if (array.get(i) instanceof PdfStreamDictionary) {
                        final PdfStreamDictionary pdfStreamDictionary = (PdfStreamDictionary)asDictionary;
                        array.set(i, pdfStreamDictionary.getIndirectReference());
                        this.resolveDictionary(pdfStreamDictionary, pdfStreamDictionary.getIndirectReference());
                    }
                }
            }
        }
        if (pdfIndirectReference != null) {
            this.writer.storeResolved(pdfDictionary, pdfIndirectReference);
        }
    }
    
    public final void resolveStreams() throws IOException {
        if (this.resolvedStreams != null) {
            return;
        }
        this.resolvedStreams = new HashMap<Integer, PdfIndirectReference>();
        for (final Integer n : this.objectsByNumber.keySet()) {
            final PdfObject pdfObject = this.objectsByNumber.get(n);
            if (pdfObject.isArray()) {
                final PdfArray pdfArray = (PdfArray)pdfObject;
                this.resolvedStreams.put(n, this.writer.addToBody((PdfObject)pdfArray).getIndirectReference());
            }
            else {
                if (!(pdfObject instanceof PdfIndirectReference)) {
                    continue;
                }
                this.resolvedStreams.put(n, (PdfIndirectReference)pdfObject);
            }
        }
    }
    
    public void buildPage() throws IOException {
        this.resolveStreams();
        final PdfDictionary build = PdfTrailerBuilder.build(this.resolvedStreams, this.writer);
        if (build != null) {
            this.put(PdfName.Resources, this.writer.addToBody((PdfObject)build).getIndirectReference());
        }
        if (this.resultDictionary != null && !this.sourceEntries.isEmpty()) {
            for (final Map.Entry<PdfName, PdfObject> entry : this.sourceEntries.entrySet()) {
                final PdfObject pdfObject = entry.getValue();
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
                        if (pdfArray2.get(i).isDictionary()) {
                            pdfArray.add(this.writer.addToBody(pdfArray2.getAsDictionary(i)).getIndirectReference());
                        }
                    }
                    this.resultDictionary.put(entry.getKey(), pdfArray);
                }
            }
            this.put(PdfName.Group, (PdfObject)this.writer.addToBody((PdfObject)this.resultDictionary).getIndirectReference());
        }
        this.resolveDictionary(this, this.reference);
    }
    
    @Override
    public PdfObject getObject(final PdfName pdfName) {
        final PdfDictionary asDictionary = this.getAsDictionary(PdfName.Pages);
        if (asDictionary != null && asDictionary.containsKey(pdfName)) {
            return asDictionary.get(pdfName);
        }
        return null;
    }
    
    public PdfIndirectReference getReference() {
        return this.reference;
    }
    
    public void setReference(final int n, final PdfIndirectReference pdfIndirectReference) {
        this.objectsByNumber.put(n, pdfIndirectReference);
    }
    
    public PdfWriter getWriter() {
        return this.writer;
    }
}
