/*
 * Immutable value that holds a glyph id, its width and the characters it maps to, with equality
 * and hashing defined over all three fields.
 */
package app.layout.flex;

public class GlyphInfo
{
    public final int glyphId;
    public final int width;
    public final String chars;
    
    public GlyphInfo(final int glyphId, final int width, final String chars) {
        super();
        this.glyphId = glyphId;
        this.width = width;
        this.chars = chars;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class comparison is used rather than instanceof, so an instance of a subclass
        // never equals a GlyphInfo.
        if (GlyphInfo.class != o.getClass()) {
            return false;
        }
        final GlyphInfo glyphInfo = (GlyphInfo)o;
        // Null chars equal only null chars; otherwise String.equals decides, and then id and width
        // must match too.
        if (this.chars == null) {
            if (glyphInfo.chars != null) {
                return false;
            }
        }
        else if (!this.chars.equals(glyphInfo.chars)) {
            return false;
        }
        return this.glyphId == glyphInfo.glyphId && this.width == glyphInfo.width;
    }
    
    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash, with null chars counting as 0; e.g. chars null, id 2,
        // width 3 gives ((31*31)+2)*31+3 = 29856.
        final int n = 31 + ((this.chars == null) ? 0 : this.chars.hashCode());
        return (n * 31 + this.glyphId) * 31 + this.width;
    }
    
    @Override
    public String toString() {
        return GlyphInfo.class.getSimpleName() + " [id=" + this.glyphId + ", width=" + this.width + ", chars=" + this.chars + "]";
    }
}
