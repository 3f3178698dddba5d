/*
 * Unit tests for PDF-building classes in this package. They cover dictionary serialization and
 * merging, a page writing its resources, annotation creation and rectangle transforms, cell height
 * measuring, glyph equality and operand accumulation. Each test builds objects directly or through
 * an iText Document and PdfWriter and checks values or the written PDF bytes.
 */
package app.layout.flex

import com.itextpdf.awt.geom.AffineTransform
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfFileSpecification
import com.itextpdf.text.pdf.PdfIndirectReference
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.itextpdf.text.pdf.PdfWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream

class FlexPdfTest {

    /**
     * Builds a dictionary of name-to-number entries; for example, dict("A" to 1) holds /A 1.
     */
    private fun dict(vararg entries: Pair<String, Int>) =
        PdfDictionary().apply { entries.forEach { put(PdfName(it.first), PdfNumber(it.second)) } }

    @Test
    fun dictionaryWritesItselfAsPdfSyntax() {
        val page = PdfDictionary(PdfName.PAGE)
        page.put(PdfName("Rotate"), PdfNumber(90))
        // A null value is expected to leave no entry, so the output lists only Type and Rotate.
        page.put(PdfName("Gone"), null)
        val out = ByteArrayOutputStream()
        page.toPdf(null, out)
        // Names are written with a leading slash, and a number follows its name after one space.
        assertEquals("<</Type/Page/Rotate 90>>", out.toString("ISO-8859-1"))
    }

    @Test
    fun mergeOverwritesWhileMergeMissingKeepsOwnEntries() {
        // merge lets the argument win on shared keys, while mergeMissing only adds absent keys, so
        // kept ends up with A 1, B 2 and C 30.
        val merged = dict("A" to 1, "B" to 2).apply { merge(dict("B" to 20, "C" to 30)) }
        val kept = dict("A" to 1, "B" to 2).apply { mergeMissing(dict("B" to 20, "C" to 30)) }
        assertEquals(20, merged.getAsNumber(PdfName("B")).intValue())
        assertEquals(2, kept.getAsNumber(PdfName("B")).intValue())
        assertEquals(30, kept.getAsNumber(PdfName("C")).intValue())
        assertEquals(3, kept.size())
        // keys must be exactly the set of names put in.
        assertEquals(setOf(PdfName("A"), PdfName("B")), dict("A" to 1, "B" to 2).keys)
    }

    @Test
    fun pageBuildsItsResourcesIntoTheWriter() {
        val out = ByteArrayOutputStream()
        val document = Document()
        val writer = PdfWriter.getInstance(document, out)
        document.open()
        // The page is built before any content is added and before the document closes. Afterwards
        // both the page object and its resources object must appear in the written bytes.
        val page = PdfPage(writer)
        page.addReference(7, writer.pdfIndirectReference)
        page.buildPage()
        document.add(Paragraph("x"))
        document.close()
        val pdf = out.toString("ISO-8859-1")
        // The resources entry prints as an indirect reference like "N 0 R", and the text before
        // the first space is its object number.
        val resources = page.get(PdfName.RESOURCES).toString().substringBefore(' ')
        assertTrue(pdf.contains("${page.reference.number} 0 obj\n<</Type/Page/Resources $resources 0 R>>"))
        // The resources object must hold a Nums array pairing 7 with the reference added above.
        assertTrue(pdf.contains(Regex("$resources 0 obj\n<</Nums\\[7 \\d+ 0 R]>>")))
    }

    @Test
    fun annotationIsCreatedAndItsRectangleTransformed() {
        val document = Document()
        val writer = PdfWriter.getInstance(document, ByteArrayOutputStream())
        document.open()
        val spec = PdfFileSpecification.url(writer, "clip.mp4")
        // The rectangle runs from (10, 20) to (110, 70).
        val annotation = PdfAnnotation.create(writer, Rectangle(10f, 20f, 110f, 70f), "clip", spec, "video/mp4", true)
        // Translating by (5, -5) moves every corner, giving 15, 15, 115, 65.
        annotation.transformRectangle(AffineTransform.getTranslateInstance(5.0, -5.0))
        val rect = annotation.getAsArray(PdfName.RECT)
        assertEquals(listOf(15f, 15f, 115f, 65f), (0..3).map { rect.getAsNumber(it).floatValue() })
        assertEquals(PdfName.ANNOT, annotation.getAsName(PdfName.TYPE))
        // PieceInfo must carry a PV entry written as an indirect reference.
        assertTrue(annotation.getAsDictionary(PdfName.PIECEINFO).get(PdfName("PV")) is PdfIndirectReference)
    }

    @Test
    fun cellMeasuresItsHeightFromItsText() {
        // Only the right edge varies, with top fixed at 800, so width alone drives the wrapping.
        fun height(width: Float) = FlexNode(Phrase("several words that have to wrap inside a narrow cell")).run {
            right = width
            top = 800f
            measure()
        }
        val wide = height(500f)
        // The expected height is near 12 + 2 + 2 = 16, within a tolerance of 3.
        assertEquals(12f + 2f + 2f, wide, 3f)
        // At width 60 the text must wrap onto enough lines to be over three times as tall.
        assertTrue(height(60f) > 3 * wide)
        // A fixed height overrides measuring and gives exactly 40.
        val fixed = FlexNode(Phrase("text")).apply { right = 100f; top = 800f; setFixedHeight(40f) }
        assertEquals(40f, fixed.measure(), 0f)
    }

    @Test
    fun glyphsCompareAndHashByIdWidthAndChars() {
        // Equality and hash use id, width and chars together; null chars equal null chars but not
        // "a".
        val glyph = GlyphInfo(3, 500, "a")
        assertEquals(glyph, GlyphInfo(3, 500, "a"))
        assertEquals(glyph.hashCode(), GlyphInfo(3, 500, "a").hashCode())
        assertEquals(GlyphInfo(3, 500, null), GlyphInfo(3, 500, null))
        assertNotEquals(glyph, GlyphInfo(3, 500, "b"))
        assertNotEquals(glyph, GlyphInfo(3, 600, "a"))
        assertNotEquals(GlyphInfo(3, 500, null), glyph)
    }

    @Test
    fun accumulatorMergesAdjacentNumbersAndStrings() {
        // Adjacent strings join and adjacent numbers sum: "Hel" and "lo" give "Hello", and -100,
        // 30 and 0 give -70. The empty string then joins with "W". The run of 5 and -5 sums to 0
        // and is expected to leave no operand.
        val acc = OperandAccumulator("Hel")
        acc.addString("lo")
        acc.addNumber(-100f)
        acc.addNumber(30f)
        acc.addNumber(0f)
        acc.addString("")
        acc.addString("W")
        acc.addNumber(5f)
        acc.addNumber(-5f)
        assertEquals(listOf<Any>("Hello", -70f, "W"), acc.operands)
    }
}
