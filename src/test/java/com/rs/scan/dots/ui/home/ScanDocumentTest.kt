/*
 * Walks a scanned document from the save screen, KJScanSaveActivity, through the complete screen,
 * KJScanComplateActivity, and checks what lands in the Room `file` table, the documents list, the
 * PDF folder and the MediaStore album. Each test starts from an empty table, writes real PNG files
 * with DocsTestKit.image and hands them over as a Photo extra. Database work runs on other
 * threads, so waitUntil keeps idling the paused main looper until a condition holds. Rows are read
 * back through DocsTestKit and their JSON columns decoded with Gson. Nested folders live as JSON
 * inside a single root row, so several tests decode two levels of fileDaoBeans.
 */
package com.rs.scan.dots.ui.home

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.itextpdf.text.pdf.PdfReader
import com.qw.soul2.R
import com.rs.scan.dots.dao.AppDatabase
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.FileButtomDialogDD
import com.rs.scan.dots.ui.mine.DocsTestKit
import com.rs.scan.dots.ui.mine.DocsTestKit.app
import com.rs.scan.dots.ui.mine.DocsTestKit.clearDb
import com.rs.scan.dots.ui.mine.DocsTestKit.doc
import com.rs.scan.dots.ui.mine.DocsTestKit.folder
import com.rs.scan.dots.ui.mine.DocsTestKit.idle
import com.rs.scan.dots.ui.mine.DocsTestKit.image
import com.rs.scan.dots.ui.mine.DocsTestKit.insert
import com.rs.scan.dots.ui.mine.DocsTestKit.item
import com.rs.scan.dots.ui.mine.DocsTestKit.row
import com.rs.scan.dots.ui.mine.DocsTestKit.rows
import com.rs.scan.dots.ui.mine.DocsTestKit.shown
import com.rs.scan.dots.ui.mine.DocsTestKit.waitUntil
import com.rs.scan.dots.util.ZmFileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ScanDocumentTest {
    private val gson = Gson()

    @Before
    fun empty() = clearDb()

    /**
     * Builds the Photo extra; by default it is a level-0 document with time 0 and the title that
     * the first test expects to see listed after saving.
     */
    private fun photo(paths: List<String>, title: String = "扫描件", level: Int = 0, time: Long = 0L) =
        Photo(paths.toMutableList(), "文档扫描", title, "", level, time)

    private fun startSave(photo: Photo): KJScanSaveActivity = Robolectric.buildActivity(
        KJScanSaveActivity::class.java,
        Intent(app, KJScanSaveActivity::class.java).putExtra("photos", photo).putExtra("contentType", 0)
    ).setup().get()

    private fun startComplate(id: Int, photo: Photo): KJScanComplateActivity {
        val act = Robolectric.buildActivity(
            KJScanComplateActivity::class.java,
            Intent(app, KJScanComplateActivity::class.java).putExtra("id", id).putExtra("photos", photo)
        ).setup().get()
        // The activity loads its row asynchronously, so it is returned only once fileDaoBean
        // carries the requested id.
        waitUntil("row loaded") { act.fileDaoBean.id == id }
        return act
    }

    private fun started(act: KJScanSaveActivity): Intent {
        // peek leaves the intent queued and the next line takes it off, so a later call sees the
        // following start.
        waitUntil("next screen") { shadowOf(act).peekNextStartedActivity() != null }
        return shadowOf(act).nextStartedActivity
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds FileDaoBean
     * objects rather than maps.
     */
    private fun children(json: String): List<FileDaoBean> = gson.fromJson(json, object : TypeToken<List<FileDaoBean>>() {}.type)

    private fun images(bean: FileDaoBean): List<String> = gson.fromJson(bean.images, object : TypeToken<List<String>>() {}.type)

    private fun click(act: android.app.Activity, id: Int) {
        act.findViewById<View>(id).performClick()
        // Two seconds of looper time also let delayed posts made after the click run, not only
        // those already queued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun complateOnTheSaveScreenAddsTheDocumentToMyDocuments() {
        val pages = listOf(image("p1.png"), image("p2.png"))
        val save = startSave(photo(pages))
        click(save, R.id.tv_complate)
        val next = started(save)
        assertEquals(KJScanComplateActivity::class.java.name, next.component!!.className)
        // The new row's id travels as the id extra, and its images JSON must list the pages in
        // their original order.
        assertEquals(pages, images(row(next.getIntExtra("id", 0))!!))

        // A fresh documents list reading the same table must show the saved title.
        val root = DocsTestKit.showDocuments().requireView()
        waitUntil("listed") { shown(root).map { it.title } == listOf("扫描件") }
    }

    @Test
    fun savingIntoAFolderPutsTheDocumentInsideThatFolder() {
        // One folder holding an older child document, plus a root document: two rows, only one of
        // them a folder.
        val folderId = insert(folder("工作", 1, 0, doc("old", 2, 1)))
        insert(doc("root doc", 3))
        val save = startSave(photo(listOf(image("p1.png"))))
        click(save, R.id.tv_save_index)
        val dialog = save.supportFragmentManager.fragments.filterIsInstance<FileButtomDialogDD>().single()
        val view = dialog.requireView()
        // Only folders are offered as targets, so the list settles at one item although two rows
        // exist.
        waitUntil("folders") { view.findViewById<RecyclerView>(R.id.ry_save_index).adapter?.itemCount == 1 }
        item(view, 0, R.id.ry_save_index).performClick()
        view.findViewById<View>(R.id.tv_save).performClick()
        idle()
        click(save, R.id.tv_complate)
        val next = started(save)
        // Saving into a folder hands over the folder's row id, not a new one.
        assertEquals(folderId, next.getIntExtra("id", 0))
        // The document is written into the folder row's JSON, so no third row appears.
        assertEquals(2, rows().size)
        // The new document is appended after the existing child.
        assertEquals(listOf("old", "扫描件"), children(row(folderId)!!.fileDaoBeans).map { it.title })
    }

    @Test
    fun aFolderMadeInTheSaveDialogIsKeptWhenTheDialogClosesFirst() {
        val errors = mutableListOf<Throwable>()
        val old = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on other threads do not fail the test by themselves, so they are
        // collected here and checked at the end; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val save = startSave(photo(listOf(image("p1.png"))))
            click(save, R.id.tv_save_index)
            val view = save.supportFragmentManager.fragments.filterIsInstance<FileButtomDialogDD>().single().requireView()
            fun newFolder(name: String) {
                view.findViewById<View>(R.id.tv_new_create).performClick()
                val edit = ShadowDialog.getLatestDialog()
                edit.findViewById<EditText>(R.id.et_content).setText(name)
                edit.findViewById<View>(R.id.tv_confirm).performClick()
            }
            newFolder("甲")
            // The first folder is created normally, so the dialog's list is known to work before
            // the race is set up.
            waitUntil("listed") { view.findViewById<RecyclerView>(R.id.ry_save_index).adapter?.itemCount == 1 }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // the database is held, so the dialog is closed and removed before the insert can finish
            val db = AppDatabase.getInstance().openHelper.writableDatabase
            // While this write transaction is open, the second folder's insert waits on the
            // database until endTransaction.
            db.beginTransaction()
            newFolder("乙")
            view.findViewById<View>(R.id.iv_close).performClick()
            // Completes the dialog fragment's removal now, while that insert is still waiting.
            save.supportFragmentManager.executePendingTransactions()
            db.setTransactionSuccessful()
            db.endTransaction()
            // Both folders must be stored even though the dialog that asked for the second is
            // gone.
            waitUntil("folder saved") { rows().count { it.isFolder } == 2 }
            // The short sleep and idle give callbacks that arrive after the insert a chance to run
            // and throw before errors is checked.
            Thread.sleep(300)
            idle()
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old)
        }
    }

    @Test
    fun sharePdfWritesOnePagePerImage() {
        // Three pages of 30x50, 60x50 and 90x50 pixels.
        val save = startSave(photo((1..3).map { image("pdf$it.png", 30 * it, 50) }))
        click(save, R.id.tv_share_pdf)
        val dir = File(ZmFileUtils.getRootPath(), app.getString(R.string.app_name))
        // single() fails unless exactly one PDF sits in the folder named after the app under
        // ZmFileUtils.getRootPath().
        val pdf = dir.listFiles { f -> f.extension == "pdf" }!!.single()
        assertEquals(3, PdfReader(pdf.absolutePath).numberOfPages)
        // Sharing ends by launching a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(save).nextStartedActivity.action)
    }

    /**
     * Lists every MediaStore image ordered by _ID and reads each one's bytes, so pages can be
     * compared byte for byte.
     */
    private fun albumImages(): List<List<Byte>> = app.contentResolver
        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), null, null, MediaStore.Images.Media._ID)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        .map { id -> app.contentResolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))!!.use { it.readBytes().toList() } }

    @Test
    fun savingToTheAlbumAddsOneMediaStoreImagePerPage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val two = listOf(image("s1.png", 20), image("s2.png", 30))
        click(startSave(photo(two)), R.id.tv_save_album)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        val three = listOf(image("c1.png", 40), image("c2.png", 50), image("c3.png", 60))
        // Clearing the recorded toasts keeps the second check from passing on the first save's
        // message.
        ShadowToast.reset()
        // The complete screen is opened on a stored three-page row; its share sheet offers the
        // photo and album choices clicked below.
        click(startComplate(insert(doc("three", 1, 0, three)), photo(three, "three", 0, 1)), R.id.tv_share)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.tv_photo).performClick()
        sheet.findViewById<View>(R.id.tv_save_album).performClick()
        idle()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The album must hold exactly the five pages, unchanged and in this order: two from the
        // save screen, then three from the share sheet.
        assertEquals((two + three).map { File(it).readBytes().toList() }, albumImages())
    }

    @Test
    fun pagesAddedOnTheComplateScreenAreSavedToTheRightSubFolderDocument() {
        // Destructuring gives three image paths; c.png is only added later.
        val (a, b, added) = listOf(image("a.png"), image("b.png"), image("c.png"))
        // Root folder F holds sub-folders S1 and S2, each with one level-2 document, and the whole
        // tree is a single row.
        val folderId = insert(
            folder("F", 1, 0, folder("S1", 2, 1, doc("a", 10, 2, listOf(a))), folder("S2", 3, 1, doc("b", 11, 2, listOf(b))))
        )
        // The screen is opened on the root folder's id, while the Photo names document a at level
        // 2 with time 10; the added page is expected to reach S1's document, not S2's.
        val act = startComplate(folderId, photo(listOf(a), "a", 2, 10))
        click(act, R.id.tv_add)
        val request = shadowOf(act).nextStartedActivityForResult
        // Adding pages starts another screen for a result with request code 600; the reply below
        // uses result code 601 and a Photo carrying the new page.
        assertEquals(600, request.requestCode)
        shadowOf(act).receiveResult(request.intent, 601, Intent().putExtra("photos", photo(listOf(added))))

        // This local helper shadows the imported doc: it decodes the root row, picks the
        // sub-folder by title and returns its only document.
        fun doc(sub: String) = children(children(row(folderId)!!.fileDaoBeans).first { it.title == sub }.fileDaoBeans).single()
        waitUntil("pages saved") { images(doc("S1")) == listOf(a, added) }
        // Appending pages must not change the document's title.
        assertEquals("a", doc("S1").title)
        assertEquals(listOf(b), images(doc("S2")))
    }

    @Test
    fun deletingSomePagesKeepsTheRestAndDeletingEveryPageLeavesTheDocumentGone() {
        val (p1, p2) = listOf(image("p1.png"), image("p2.png"))
        val id = insert(doc("one", 1, 0, listOf(p1, p2)))
        val act = startComplate(id, photo(listOf(p1, p2), "one", 0, 1))
        // After tv_right, the first page is ticked and deleted.
        click(act, R.id.tv_right)
        item(act.window.decorView, 0, R.id.ry_photo_choose).performClick()
        click(act, R.id.tv_delete)
        // Deleting one of two pages keeps the row, holding only the remaining path.
        waitUntil("one page left") { images(row(id)!!) == listOf(p2) }

        // The test expects these two tv_right clicks and the delete to remove the last page, which
        // deletes the whole row and closes the screen.
        click(act, R.id.tv_right)
        click(act, R.id.tv_right)
        click(act, R.id.tv_delete)
        waitUntil("document deleted") { act.isFinishing }
        assertNull(row(id))
    }
}
