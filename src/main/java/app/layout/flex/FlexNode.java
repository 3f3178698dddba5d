package app.layout.flex;

import com.itextpdf.text.AccessibleElementId;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfDiv;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPHeaderCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;

import java.util.ArrayList;
import java.util.HashMap;

public class FlexNode extends Rectangle implements IAccessibleElement {

    public HashMap<PdfName, PdfObject> styles = null;
    public AccessibleElementId id = new AccessibleElementId();
    public ArrayList<PdfPHeaderCell> children = null;
    public float paddingTop = 2, paddingBottom = 2, paddingLeft = 2, paddingRight = 2, maxHeight = 0;
    public boolean dirty = false;
    public int order = 1;
    public boolean wrapEnabled = false, measured = false;
    public PdfName direction = PdfName.DEFAULT;
    public Phrase parentRef;
    public PdfPCellEvent bounds;
    public int lineCount = 4;

    public Image nativeLayout;
    public PdfPTable cachedNode;
    public ColumnText nativeNode = new ColumnText(null);

    public FlexNode() {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = 15;
        nativeNode.setLeading(0.0F, 1.0F);
    }

    public FlexNode(Phrase ref) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = 15;
        parentRef = ref;
        nativeNode.addText(ref);
        nativeNode.setLeading(0.0F, 1.0F);
    }

    /**
     * @param layout  the layout to show in this node.
     * @param fit     whether the layout itself is kept and scaled to the node.
     */
    public FlexNode(Image layout, boolean fit) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = 15;
        nativeNode.setLeading(0.0F, 1.0F);
        if (fit) {
            nativeLayout = layout;
            setAllEdges(borderWidth / 2.0F);
        } else {
            layout.setScaleToFitLineWhenOverflow(false);
            nativeNode.addText(parentRef = new Phrase(new Chunk(layout, 0.0F, 0.0F, true)));
            setAllEdges(0.0F);
        }
    }

    public FlexNode(FlexNode other) {
        super(other.llx, other.lly, other.urx, other.ury);
        cloneNonPositionParameters(other);
        lineCount = other.lineCount;
        paddingTop = other.paddingTop;
        paddingBottom = other.paddingBottom;
        paddingRight = other.paddingRight;
        paddingLeft = other.paddingLeft;
        parentRef = other.parentRef;
        maxHeight = other.maxHeight;
        minHeight = other.minHeight;
        dirty = other.dirty;
        maxWidth = other.maxWidth;
        order = other.order;
        if (other.cachedNode != null)
            cachedNode = new PdfPTable(other.cachedNode);
        nativeLayout = Image.getInstance(other.nativeLayout);
        bounds = other.bounds;
        wrapEnabled = other.wrapEnabled;
        nativeNode = ColumnText.duplicate(other.nativeNode);
        measured = other.measured;
        baseline = other.baseline;
        id = other.id;
        direction = other.direction;
        if (other.styles != null)
            styles = new HashMap<>(other.styles);
        children = other.children;
    }

    @Override
    public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
        return styles;
    }

    /**
     * Stores a style entry on this node.
     *
     * @param value  the value of the style.
     */
    @Override
    public void setAccessibleAttribute(PdfName name, PdfObject value) {
        if (styles == null) styles = new HashMap<>();
        styles.put(name, value);
    }

    @Override
    public PdfObject getAccessibleAttribute(PdfName name) {
        if (styles != null)
            return styles.get(name);
        return null;
    }

    /**
     * Set the primary direction of the element.
     *
     * @param value  the value of the style.
     */
    @Override
    public void setRole(PdfName value) {
        this.direction = value;
    }

    /**
     * @return this elements primary direction.
     */
    @Override
    public PdfName getRole() {
        return direction;
    }

    public int maxWidth = 1;
    public void setMaxWidth(int value) {
        maxWidth = value;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int baseline;
    @Override
    public int getRotation() {
        return baseline;
    }

    public float minHeight;
    public void setMinHeight(float value) {
        minHeight = value;
        maxHeight = 0;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public boolean hasMinHeight() {
        return getMinHeight() > 0;
    }

    public void setMaxHeight(float value) {
        maxHeight = value;
        minHeight = 0;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public boolean hasMaxHeight() {
        return getMaxHeight() > 0;
    }

    @Override
    public AccessibleElementId getId() {
        return id;
    }

    @Override
    public void setId(AccessibleElementId id) {
        this.id = id;
    }

    public void setAllEdges(float padding) {
        paddingTop = paddingBottom = paddingLeft = paddingRight = padding;
    }

    public float getPaddingTop() {
        return isVisible() ? paddingTop + (getBorderWidthTop()/(isUseVariableBorders() ? 1 : 2)) : paddingTop;
    }

    public float getPaddingRight() {
        return isVisible() ? paddingRight + (getBorderWidthRight()/(isUseVariableBorders() ? 1 : 2)) : paddingRight;
    }

    public float getPaddingLeft() {
        return isVisible() ? paddingLeft + (getBorderWidthLeft()/(isUseVariableBorders() ? 1 : 2)) : paddingLeft;
    }

    public float getPaddingTotal() {
        return isVisible() ? paddingBottom + (getBorderWidthBottom()/(isUseVariableBorders() ? 1 : 2)) : paddingBottom;
    }

    public void addChild(Element child) {
        if (cachedNode != null) {
            cachedNode = null;
            nativeNode.setText(null);
        }
        if (child instanceof PdfPTable)
            ((PdfPTable) child).setSplitLate(false);
        else if (child instanceof PdfDiv) {
            final PdfDiv containerNode = (PdfDiv) child;
            for (Element node : containerNode.getContent()) {
                if (node instanceof PdfPTable)
                    ((PdfPTable) node).setSplitLate(false);
            }
        }
        nativeNode.addElement(child);
    }

    public void setMeasureFunction(Phrase measureFunction) {
        cachedNode = null;
        this.nativeLayout = null;
        this.parentRef = measureFunction;
        nativeNode.setText(measureFunction);
    }

    public void setOrder(int newOrder) {
        order = newOrder;
    }

    public int getOrder() {
        return order;
    }

    public boolean isDirty() {
        return dirty;
    }

    public ArrayList<PdfPHeaderCell> getChildren() {
        return children;
    }

    public boolean isReversed() {
        return wrapEnabled;
    }

    public boolean isVisible() {
        return measured;
    }

    public PdfPCellEvent getBounds() {
        return bounds;
    }

    public int getChildCount() {
        return nativeNode.getRunDirection();
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getLineCountValue() {
        return nativeNode.getArabicOptions();
    }

    public void setNativeLines(int lines) {
        nativeNode.setArabicOptions(lines);
    }

    public float measure() {
        // a quarter turn swaps the axes
        boolean boolSwap = false;
        if (this.getRotation() == 90 || this.getRotation() == 270)
            boolSwap = true;

        Image layout = this.getNativeLayout();
        if (layout != null) {
            layout.scalePercent(100);
            final float calculatedWidth = boolSwap ? layout.getScaledHeight() : layout.getScaledWidth();
            layout.scalePercent((this.getRight() - getPaddingTotal()-getPaddingTop()-getLeft())/calculatedWidth*100);
            final float width = boolSwap ? layout.getScaledWidth() : layout.getScaledHeight();
            this.setBottom(this.getTop()-this.getPaddingRight()-this.getPaddingLeft()-width);
        }
        else if (!boolSwap || !this.hasMaxHeight()) {
            if (getNativeNode() != null) {
                final ColumnText nativeNode = ColumnText.duplicate(this.getNativeNode());
                float minX, minY, maxX = 20000, maxY;
                if (boolSwap) {
                    maxY = this.getRight() - getPaddingTotal();
                    minY = getLeft() + getPaddingTop();
                    minX = 0;
                } else {
                    if (!this.isDirty())
                        maxX = this.getRight() - getPaddingTotal();
                    maxY = this.getTop() - getPaddingRight();
                    minX = getLeft() + getPaddingTop();
                    // without a fixed height the lower limit is left open
                    minY = this.hasMaxHeight() ? this.getTop() + getPaddingLeft() - this.getMaxHeight() : -1.0737418E09F;
                }
                PdfPRow.setColumn(nativeNode, minX, minY, maxX, maxY);
                try {
                    nativeNode.go(true);
                } catch (DocumentException e) {
                    throw new ExceptionConverter(e);
                }
                if (boolSwap)
                    this.setBottom(this.getTop() - getPaddingRight() - getPaddingLeft() - nativeNode.getFilledWidth());
                else {
                    float dim = nativeNode.getYLine();
                    if (this.isReversed())
                        dim += nativeNode.getDescender();
                    dim -= getPaddingLeft();
                    this.setBottom(dim);
                }
            }
            else
                this.setBottom(this.getTop()-this.getMaxHeight());
        }
        else
            this.setBottom(this.getTop()-this.getMaxHeight());
        float height = this.getHeight();
        if (height == getPaddingLeft() + getPaddingRight()) height = 0;
        if (this.hasMaxHeight())
            height = this.getMaxHeight();
        else if (this.hasMinHeight() && height < this.getMinHeight())
            height = this.getMinHeight();

        return height;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    public ColumnText getNativeNode() {
        return nativeNode;
    }

    public Image getNativeLayout() {
        return nativeLayout;
    }

    public void setNativeNode(ColumnText value) {
        this.nativeNode = value;
    }

}
