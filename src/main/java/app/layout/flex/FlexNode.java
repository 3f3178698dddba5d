/*
 * A rectangle-shaped layout node that holds one kind of content (text phrase, fitted image or a
 * column of elements) together with padding, border, height limits and tagged-PDF accessibility
 * data. Each content-taking constructor gives a 0.5 box border and a ColumnText with leading 0 and
 * multiplier 1; setPhrase and addChild then replace or extend that column. measure() lays out a
 * duplicate of the column in simulation inside the node's edges less padding, moves the bottom
 * edge to where content ended, and returns a height adjusted by the fixed or minimum height rules.
 */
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

    /**
     * Stays null until setAccessibleAttribute first runs, so every reader of this map has to
     * accept null.
     */
    public HashMap<PdfName, PdfObject> accessibleAttributes = null;
    public AccessibleElementId id = new AccessibleElementId();
    public ArrayList<PdfPHeaderCell> headers = null;
    /**
     * A fixedHeight of 0 means no fixed height, because hasFixedHeight only tests for a value
     * above zero.
     */
    public float paddingTop = 2, paddingBottom = 2, paddingLeft = 2, paddingRight = 2, fixedHeight = 0;
    public boolean noWrap = false;
    public int order = 1;
    public boolean useDescender = false, useBorderPadding = false;
    public PdfName role = PdfName.DEFAULT;
    public Phrase phrase;
    public PdfPCellEvent cellEvent;
    public int lineCount = 4;

    public Image image;
    public PdfPTable table;
    /**
     * Holds the node's laid-out content; measure works on a duplicate so the simulated layout
     * leaves this one untouched.
     */
    public ColumnText column = new ColumnText(null);

    public FlexNode() {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = BOX;
        column.setLeading(0.0F, 1.0F);
    }

    public FlexNode(Phrase phrase) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = BOX;
        this.phrase = phrase;
        column.addText(phrase);
        column.setLeading(0.0F, 1.0F);
    }

    /**
     * @param image  the image to show in this node.
     * @param fit     whether the image itself is kept and scaled to the node.
     */
    public FlexNode(Image image, boolean fit) {
        super(0.0F, 0.0F, 0.0F, 0.0F);
        borderWidth = 0.5F;
        border = BOX;
        column.setLeading(0.0F, 1.0F);
        // With fit, the image is kept and scaled by measure, and padding becomes half the border
        // width (0.25 with the 0.5 border). Otherwise the image goes inline as a chunk in the
        // phrase with padding 0, and line-fit scaling is turned off.
        if (fit) {
            this.image = image;
            setAllEdges(borderWidth / 2.0F);
        } else {
            image.setScaleToFitLineWhenOverflow(false);
            column.addText(phrase = new Phrase(new Chunk(image, 0.0F, 0.0F, true)));
            setAllEdges(0.0F);
        }
    }

    /**
     * Copies settings field by field; the table and attribute map get new instances, while phrase,
     * headers, id and cellEvent keep the same references as the source.
     */
    public FlexNode(FlexNode other) {
        super(other.llx, other.lly, other.urx, other.ury);
        cloneNonPositionParameters(other);
        lineCount = other.lineCount;
        paddingTop = other.paddingTop;
        paddingBottom = other.paddingBottom;
        paddingRight = other.paddingRight;
        paddingLeft = other.paddingLeft;
        phrase = other.phrase;
        fixedHeight = other.fixedHeight;
        minHeight = other.minHeight;
        noWrap = other.noWrap;
        maxWidth = other.maxWidth;
        order = other.order;
        if (other.table != null)
            table = new PdfPTable(other.table);
        image = Image.getInstance(other.image);
        cellEvent = other.cellEvent;
        useDescender = other.useDescender;
        // The copy gets its own column through ColumnText.duplicate instead of sharing the
        // source's reference.
        column = ColumnText.duplicate(other.column);
        useBorderPadding = other.useBorderPadding;
        cellRotation = other.cellRotation;
        id = other.id;
        role = other.role;
        if (other.accessibleAttributes != null)
            accessibleAttributes = new HashMap<>(other.accessibleAttributes);
        headers = other.headers;
    }

    @Override
    public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
        return accessibleAttributes;
    }

    /**
     * Stores a style entry on this node.
     *
     * @param value  the value of the style.
     */
    @Override
    public void setAccessibleAttribute(PdfName name, PdfObject value) {
        // The map is created on first use; a repeated name replaces its earlier value.
        if (accessibleAttributes == null) accessibleAttributes = new HashMap<>();
        accessibleAttributes.put(name, value);
    }

    @Override
    public PdfObject getAccessibleAttribute(PdfName name) {
        if (accessibleAttributes != null)
            return accessibleAttributes.get(name);
        return null;
    }

    /**
     * Set the primary role of the element.
     *
     * @param value  the value of the style.
     */
    @Override
    public void setRole(PdfName value) {
        this.role = value;
    }

    /**
     * @return this elements primary role.
     */
    @Override
    public PdfName getRole() {
        return role;
    }

    /**
     * Defaults to 1; nothing in this class reads it except getMaxWidth and the copy constructor.
     */
    public int maxWidth = 1;
    public void setMaxWidth(int value) {
        maxWidth = value;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Returned by getRotation; measure treats 90 and 270 as a quarter turn.
     */
    public int cellRotation;
    @Override
    public int getRotation() {
        return cellRotation;
    }

    public float minHeight;
    /**
     * Minimum and fixed height exclude each other: each setter zeroes the other field, so at most
     * one of them is active.
     */
    public void setMinHeight(float value) {
        minHeight = value;
        fixedHeight = 0;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public boolean hasMinHeight() {
        return getMinHeight() > 0;
    }

    public void setFixedHeight(float value) {
        fixedHeight = value;
        minHeight = 0;
    }

    public float getFixedHeight() {
        return fixedHeight;
    }

    public boolean hasFixedHeight() {
        return getFixedHeight() > 0;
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
        // With border padding on, half the border width is added, or all of it when borders are
        // variable; padding 2 with a 0.5 border gives 2.25.
        return isUseBorderPadding() ? paddingTop + (getBorderWidthTop()/(isUseVariableBorders() ? 1 : 2)) : paddingTop;
    }

    public float getPaddingRight() {
        return isUseBorderPadding() ? paddingRight + (getBorderWidthRight()/(isUseVariableBorders() ? 1 : 2)) : paddingRight;
    }

    public float getPaddingLeft() {
        return isUseBorderPadding() ? paddingLeft + (getBorderWidthLeft()/(isUseVariableBorders() ? 1 : 2)) : paddingLeft;
    }

    public float getPaddingBottom() {
        return isUseBorderPadding() ? paddingBottom + (getBorderWidthBottom()/(isUseVariableBorders() ? 1 : 2)) : paddingBottom;
    }

    /**
     * A set table is dropped and the column text cleared first. Tables, and tables sitting
     * directly in a PdfDiv (one level deep), get split-late turned off before being added.
     */
    public void addChild(Element child) {
        if (table != null) {
            table = null;
            column.setText(null);
        }
        if (child instanceof PdfPTable)
            ((PdfPTable) child).setSplitLate(false);
        else if (child instanceof PdfDiv) {
            final PdfDiv div = (PdfDiv) child;
            for (Element node : div.getContent()) {
                if (node instanceof PdfPTable)
                    ((PdfPTable) node).setSplitLate(false);
            }
        }
        column.addElement(child);
    }

    public void setPhrase(Phrase phrase) {
        // Clearing table and image makes measure take the column layout path for this phrase.
        table = null;
        this.image = null;
        this.phrase = phrase;
        column.setText(phrase);
    }

    public void setOrder(int newOrder) {
        order = newOrder;
    }

    public int getOrder() {
        return order;
    }

    public boolean isNoWrap() {
        return noWrap;
    }

    public ArrayList<PdfPHeaderCell> getHeaders() {
        return headers;
    }

    public boolean isUseDescender() {
        return useDescender;
    }

    public boolean isUseBorderPadding() {
        return useBorderPadding;
    }

    public PdfPCellEvent getCellEvent() {
        return cellEvent;
    }

    public int getRunDirection() {
        return column.getRunDirection();
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getArabicOptions() {
        return column.getArabicOptions();
    }

    public void setArabicOptions(int arabicOptions) {
        column.setArabicOptions(arabicOptions);
    }

    /**
     * Sets the bottom edge from the content and returns the node's height; the top, left and right
     * edges must already be placed.
     */
    public float measure() {
        // a quarter turn swaps the axes
        boolean pivoted = false;
        if (this.getRotation() == 90 || this.getRotation() == 270)
            pivoted = true;

        Image image = this.getImage();
        if (image != null) {
            // Resetting to 100 percent gives the natural size; the image is then scaled to the
            // available width, so a 199-wide image in 99.5 of room ends at 50 percent.
            image.scalePercent(100);
            final float calculatedWidth = pivoted ? image.getScaledHeight() : image.getScaledWidth();
            image.scalePercent((this.getRight() - getPaddingBottom()-getPaddingTop()-getLeft())/calculatedWidth*100);
            final float scaledHeight = pivoted ? image.getScaledWidth() : image.getScaledHeight();
            this.setBottom(this.getTop()-this.getPaddingRight()-this.getPaddingLeft()-scaledHeight);
        }
        else if (!pivoted || !this.hasFixedHeight()) {
            if (getColumn() != null) {
                final ColumnText copy = ColumnText.duplicate(this.getColumn());
                // maxX starts at the row's right limit, so no-wrap content is not clipped
                // horizontally.
                float minX, minY, maxX = PdfPRow.RIGHT_LIMIT, maxY;
                // For a quarter turn, the node's horizontal span becomes the vertical limit of the
                // layout, and the filled width later becomes the height.
                if (pivoted) {
                    maxY = this.getRight() - getPaddingBottom();
                    minY = getLeft() + getPaddingTop();
                    minX = 0;
                } else {
                    if (!this.isNoWrap())
                        maxX = this.getRight() - getPaddingBottom();
                    maxY = this.getTop() - getPaddingRight();
                    minX = getLeft() + getPaddingTop();
                    // without a fixed height the lower limit is left open
                    minY = this.hasFixedHeight() ? this.getTop() + getPaddingLeft() - this.getFixedHeight() : PdfPRow.BOTTOM_LIMIT;
                }
                PdfPRow.setColumn(copy, minX, minY, maxX, maxY);
                try {
                    // Simulation mode measures without drawing; a DocumentException is rethrown
                    // unchecked.
                    copy.go(true);
                } catch (DocumentException e) {
                    throw new ExceptionConverter(e);
                }
                if (pivoted)
                    this.setBottom(this.getTop() - getPaddingRight() - getPaddingLeft() - copy.getFilledWidth());
                else {
                    // yLine is where the text ended; adding the descender takes the last line's
                    // descent into account before padding is taken off.
                    float yLine = copy.getYLine();
                    if (this.isUseDescender())
                        yLine += copy.getDescender();
                    yLine -= getPaddingLeft();
                    this.setBottom(yLine);
                }
            }
            else
                this.setBottom(this.getTop()-this.getFixedHeight());
        }
        else
            this.setBottom(this.getTop()-this.getFixedHeight());
        float height = this.getHeight();
        // A height equal to the two paddings means nothing was laid out, so it counts as 0; with
        // padding 2 and 2 a height of 4 becomes 0. A fixed height then overrides, and a minimum
        // height only raises the value.
        if (height == getPaddingLeft() + getPaddingRight()) height = 0;
        if (this.hasFixedHeight())
            height = this.getFixedHeight();
        else if (this.hasMinHeight() && height < this.getMinHeight())
            height = this.getMinHeight();

        return height;
    }

    @Override
    public boolean isInline() {
        // Always reports itself as a block element, never inline.
        return false;
    }

    public ColumnText getColumn() {
        return column;
    }

    public Image getImage() {
        return image;
    }

    public void setColumn(ColumnText value) {
        this.column = value;
    }

}
