package app.layout.flex;

import app.layout.core.BaseNode;
import app.layout.core.ImageChunk;
import app.layout.core.LayoutException;
import app.layout.core.LayoutNode;
import app.layout.core.NativeLayout;
import app.layout.core.NodeId;
import app.layout.core.NodeRef;
import app.layout.core.UncheckedLayoutException;
import app.layout.core.flex.style.StyleNode;

import java.util.ArrayList;
import java.util.HashMap;

public class FlexNode extends BaseNode implements StyleNode {

    public HashMap<PdfName, PdfObject> styles = null;
    public NodeId id = new NodeId();
    public ArrayList<FlexChild> children = null;
    public float paddingTop = 2, paddingBottom = 2, paddingLeft = 2, paddingRight = 2, maxHeight = 0;
    public boolean dirty = false;
    public int order = 1;
    public boolean wrapEnabled = false, measured = false;
    public PdfName direction = PdfName.DEFAULT;
    public NodeRef parentRef;
    public FlexBounds bounds;
    public int lineCount = 4;

    public NativeLayout nativeLayout;
    public MeasurableNode cachedNode;
    public NativeNode nativeNode = new NativeNode(null);

    public FlexNode() {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        borderSides = 15;
        nativeNode.setLineSpacing(0.0F, 1.0F);
    }

    public FlexNode(NodeRef ref) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        borderSides = 15;
        parentRef = ref;
        nativeNode.addContent(ref);
        nativeNode.setLineSpacing(0.0F, 1.0F);
    }

    /**
     * @param layout  the layout to show in this node.
     * @param fit     whether the layout itself is kept and scaled to the node.
     */
    public FlexNode(NativeLayout layout, boolean fit) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        borderSides = 15;
        nativeNode.setLineSpacing(0.0F, 1.0F);
        if (fit) {
            nativeLayout = layout;
            setAllEdges(borderWidth / 2.0F);
        } else {
            layout.setScaleToFit(false);
            nativeNode.addContent(parentRef = new NodeRef(new ImageChunk(layout, 0.0F, 0.0F, true)));
            setAllEdges(0.0F);
        }
    }

    public FlexNode(FlexNode other) {
        super(other.x1, other.y1, other.x2, other.y2);
        copyStyleFrom(other);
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
            cachedNode = new MeasurableNode(other.cachedNode);
        nativeLayout = NativeLayout.copyOf(other.nativeLayout);
        bounds = other.bounds;
        wrapEnabled = other.wrapEnabled;
        nativeNode = NativeNode.copyOf(other.nativeNode);
        measured = other.measured;
        baseline = other.baseline;
        id = other.id;
        direction = other.direction;
        if (other.styles != null)
            styles = new HashMap<>(other.styles);
        children = other.children;
    }

    @Override
    public HashMap<PdfName, PdfObject> getStyleMap() {
        return styles;
    }

    /**
     * Stores a style entry on this node.
     *
     * @param value  the value of the style.
     */
    @Override
    public void setStyle(PdfName name, PdfObject value) {
        if (styles == null) styles = new HashMap<>();
        styles.put(name, value);
    }

    @Override
    public PdfObject getStyle(PdfName name) {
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
    public void setDirection(PdfName value) {
        this.direction = value;
    }

    /**
     * @return this elements primary direction.
     */
    @Override
    public PdfName getDirection() {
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
    public NodeId getId() {
        return id;
    }

    @Override
    public void setId(NodeId id) {
        this.id = id;
    }

    public void setAllEdges(float padding) {
        paddingTop = paddingBottom = paddingLeft = paddingRight = padding;
    }

    public float getPaddingTop() {
        return isVisible() ? paddingTop + (computedTop()/(isRtl() ? 1 : 2)) : paddingTop;
    }

    public float getPaddingRight() {
        return isVisible() ? paddingRight + (computedRight()/(isRtl() ? 1 : 2)) : paddingRight;
    }

    public float getPaddingLeft() {
        return isVisible() ? paddingLeft + (computedLeft()/(isRtl() ? 1 : 2)) : paddingLeft;
    }

    public float getPaddingTotal() {
        return isVisible() ? paddingBottom + (computedBottom()/(isRtl() ? 1 : 2)) : paddingBottom;
    }

    public void addChild(LayoutNode child) {
        if (cachedNode != null) {
            cachedNode = null;
            nativeNode.setMeasureFunction(null);
        }
        if (child instanceof MeasurableNode)
            ((MeasurableNode) child).setDirty(false);
        else if (child instanceof ContainerNode) {
            final ContainerNode containerNode = (ContainerNode) child;
            for (LayoutNode node : containerNode.getChildren()) {
                if (node instanceof MeasurableNode)
                    ((MeasurableNode) node).setDirty(false);
            }
        }
        nativeNode.addChild(child);
    }

    public void setMeasureFunction(NodeRef measureFunction) {
        cachedNode = null;
        this.nativeLayout = null;
        this.parentRef = measureFunction;
        nativeNode.setMeasureFunction(measureFunction);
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

    public ArrayList<FlexChild> getChildren() {
        return children;
    }

    public boolean isReversed() {
        return wrapEnabled;
    }

    public boolean isVisible() {
        return measured;
    }

    public FlexBounds getBounds() {
        return bounds;
    }

    public int getChildCount() {
        return nativeNode.getCount();
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getLineCountValue() {
        return nativeNode.getLineCount();
    }

    public void setNativeLines(int lines) {
        nativeNode.setLines(lines);
    }

    public float measure() {
        // a quarter turn swaps the axes
        boolean boolSwap = false;
        if (this.getRotation() == 90 || this.getRotation() == 270)
            boolSwap = true;

        NativeLayout layout = this.getNativeLayout();
        if (layout != null) {
            layout.setPercent(100);
            final float calculatedWidth = boolSwap ? layout.getWidth() : layout.getHeight();
            layout.setPercent((this.getWidth() - getPaddingTotal()-getPaddingTop()-getBorderTotal())/calculatedWidth*100);
            final float width = boolSwap ? layout.getHeight() : layout.getWidth();
            this.setHeight(this.getHeight()-this.getPaddingRight()-this.getPaddingLeft()-width);
        }
        else if (!boolSwap || !this.hasMaxHeight()) {
            if (getNativeNode() != null) {
                final NativeNode nativeNode = NativeNode.copyOf(this.getNativeNode());
                float minX, minY, maxX = 20000, maxY;
                if (boolSwap) {
                    maxY = this.getWidth() - getPaddingTotal();
                    minY = getBorderTotal() + getPaddingTop();
                    minX = 0;
                } else {
                    if (!this.isDirty())
                        maxX = this.getWidth() - getPaddingTotal();
                    maxY = this.getHeight() - getPaddingRight();
                    minX = getBorderTotal() + getPaddingTop();
                    // without a fixed height the lower limit is left open
                    minY = this.hasMaxHeight() ? this.getHeight() + getPaddingLeft() - this.getMaxHeight() : -1.0737418E09F;
                }
                FlexLayout.layout(nativeNode, minX, minY, maxX, maxY);
                try {
                    nativeNode.calculateLayout(true);
                } catch (LayoutException e) {
                    throw new UncheckedLayoutException(e);
                }
                if (boolSwap)
                    this.setHeight(this.getHeight() - getPaddingRight() - getPaddingLeft() - nativeNode.getComputedHeight());
                else {
                    float dim = nativeNode.getComputedWidth();
                    if (this.isReversed())
                        dim += nativeNode.getReverseOffset();
                    dim -= getPaddingLeft();
                    this.setHeight(dim);
                }
            }
            else
                this.setHeight(this.getHeight()-this.getMaxHeight());
        }
        else
            this.setHeight(this.getHeight()-this.getMaxHeight());
        float height = this.getMeasuredHeight();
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

    public NativeNode getNativeNode() {
        return nativeNode;
    }

    public NativeLayout getNativeLayout() {
        return nativeLayout;
    }

    public void setNativeNode(NativeNode value) {
        this.nativeNode = value;
    }

}
