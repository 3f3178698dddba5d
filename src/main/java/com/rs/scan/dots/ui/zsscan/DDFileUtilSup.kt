/*
 * Writes text to a file in the app's private files directory, named after the given id with an
 * extension chosen by type. Type 1 writes a PDF through iText, type 2 a Word docx through Apache
 * POI, and any other type plain text. Callers get the absolute path back, or an empty string when
 * writing throws.
 */
package com.rs.scan.dots.ui.zsscan

import android.app.Activity
import android.content.Context
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfWriter
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.io.File
import java.io.FileOutputStream

object DDFileUtilSup {
    /**
     * The same name gives the same file, so saving again overwrites it.
     */
    fun getSaveFile(context: Context, name: String = "pic.jpg"): File {
        return File(context.filesDir, name)
    }

    //文字按所选格式导出（1 PDF 2 word 其余 TXT），返回文件路径（失败时为空）
    fun writeTxtToFile(activity: Activity, id: Long, content: String?, type: Int): String {
        val text = content ?: ""
        // For example, id 42 with type 2 gives 42.docx, and null content writes empty text.
        val file = getSaveFile(activity, "$id." + when (type) { 1 -> "pdf"; 2 -> "docx"; else -> "txt" })
        return try {
            when (type) {
                1 -> FileOutputStream(file).use { out ->
                    val document = Document()
                    PdfWriter.getInstance(document, out)
                    document.open()
                    // STSong-Light with the UniGB-UCS2-H encoding is iText's non-embedded CJK
                    // font, needed to draw Chinese characters.
                    document.add(Paragraph(text, Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED))))
                    document.close()
                }
                // Each text line becomes its own paragraph, and use closes the document after
                // writing.
                2 -> XWPFDocument().use { doc ->
                    text.lines().forEach { doc.createParagraph().createRun().setText(it) }
                    FileOutputStream(file).use { doc.write(it) }
                }
                else -> file.writeText(text)
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
