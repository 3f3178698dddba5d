/*
 * Shares files through the system chooser and builds multi-page PDFs from images. Every share
 * turns its files into content URIs from the app's FileProvider, grants read access on the intent
 * and wraps it in a chooser. It adds a new-task flag when the context is not an activity.
 * imageToPDF adds one A4 page per call, so calling it for each image in order gives a PDF with
 * pages in that order.
 */
package com.rs.scan.dots.ui.zsscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream

object DDShareFileScan {
    /**
     * This is the blank border in PDF points on each side of an image's page.
     */
    private const val MARGIN = 20f

    fun openFileByApp(context: Context, file: File) {
        share(context, Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, toUri(context, file)))
    }

    /**
     * All files go into one send-multiple intent as an ArrayList of URIs.
     */
    fun openFileByApp(context: Context, files: List<File>) {
        share(
            context, Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { toUri(context, it) }))
        )
    }

    fun openPdfByApp(context: Context, file: File) {
        // The MIME type comes from the file extension; a .pdf maps to application/pdf, and an
        // unknown extension falls back to it.
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/pdf"
        share(context, Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, toUri(context, file)))
    }

    //把图片加为pdf的最后一页（pdf不存在时新建），A4居中；失败时删去不完整的pdf并返回false
    fun imageToPDF(imgPath: String, pdfPath: String): Boolean {
        val pdf = File(pdfPath)
        try {
            pdf.parentFile?.mkdirs()
            val image = Image.getInstance(imgPath)
            val page = PageSize.A4
            // The image is fitted inside A4 less the margins, keeping its aspect ratio. A4 is 595
            // by 842 points, so the box is 555 by 802, and a 1000 by 1000 image becomes 555 by
            // 555.
            image.scaleToFit(page.width - 2 * MARGIN, page.height - 2 * MARGIN)
            // This centres the scaled image; the 555-square example sits at x 20 and y (842 - 555)
            // / 2 = 143.5.
            image.setAbsolutePosition((page.width - image.scaledWidth) / 2, (page.height - image.scaledHeight) / 2)
            // An empty file is treated like a missing one and is built from scratch.
            if (pdf.exists() && pdf.length() > 0) {
                // The whole file is read into memory first, because the same path is then opened
                // for writing, which truncates it.
                val reader = PdfReader(pdf.readBytes())
                FileOutputStream(pdf).use { out ->
                    val stamper = PdfStamper(reader, out)
                    // The new page goes after the last existing one.
                    val index = reader.numberOfPages + 1
                    stamper.insertPage(index, page)
                    stamper.getOverContent(index).addImage(image)
                    stamper.close()
                }
                // The reader is closed only after the stamper has written everything out.
                reader.close()
            } else {
                FileOutputStream(pdf).use { out ->
                    val document = Document(page)
                    PdfWriter.getInstance(document, out)
                    document.open()
                    document.add(image)
                    document.close()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure deletes the whole file, including pages added by earlier calls.
            pdf.delete()
            return false
        }
    }

    //通过FileProvider分享（res/xml/file_paths）
    private fun toUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun share(context: Context, intent: Intent) {
        // This lets the receiving app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "分享")
        // Starting an activity from a non-activity context requires a new task.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
