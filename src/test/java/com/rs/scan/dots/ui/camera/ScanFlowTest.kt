/*
 * End-to-end tests of the camera, preview, album and export screens under Robolectric. The camera
 * sees a PNG named by the CameraSensor.PROPERTY system property. Images are drawn with AWT (QR
 * codes come from ZXing, text goes on a white 1000×300 canvas) and written to a temporary folder.
 * Each image goes either to the camera or straight to the preview as a Photo extra. Activities are
 * built one at a time, and results pass between them by hand through receiveResult. Background
 * work is awaited with waitUntil, which polls while idling the main looper.
 */
package com.rs.scan.dots.ui.camera

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.CameraSensor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.qw.soul2.R
import com.rs.scan.dots.dao.AppDatabase
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.IdentifyTextDialog
import com.rs.scan.dots.ui.home.KJScanSaveActivity
import kotlinx.coroutines.runBlocking
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScanFlowTest {
    /**
     * TemporaryFolder gives each test its own files and deletes them afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter, so each access returns the current test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        // Granted before each test, so the activities run with these permissions already held.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    @After
    fun tearDown() {
        // Unbinds every use case so the next test's camera starts from an empty provider. It also
        // clears the property so that no image carries into a test that sets none.
        ProcessCameraProvider.getInstance(app).get().unbindAll()
        System.clearProperty(CameraSensor.PROPERTY)
    }

    @Test
    fun qrCodeSeenByCameraReachesPreviewAsItsText() {
        val text = "https://scan.example/doc?id=42"
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360)
        val img = BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB)
        // A true BitMatrix cell is a dark module; writing 0 (black) for it and 0xFFFFFF (white)
        // otherwise gives a black-on-white code.
        for (x in 0 until 360) for (y in 0 until 360) img.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        showSensor(img, "qr.png")

        // With contentType 3 the camera is expected to decode the code by itself and start the
        // preview with no tap.
        val camera = startCamera(3)
        val started = waitForStart(camera)
        assertEquals(998, started.requestCode)
        assertEquals(KJPhotoPreviewActivity::class.java.name, started.intent.component!!.className)
        // The decoded text travels in the Photo's qrtext, with an empty list of page paths.
        val photo = started.intent.getParcelableExtra<Photo>("photos")!!
        assertEquals(text, photo.qrtext)
        assertTrue(photo.paths!!.isEmpty())

        val preview = Robolectric.buildActivity(KJPhotoPreviewActivity::class.java, started.intent).setup().get()
        val qrView = preview.findViewById<TextView>(R.id.tv_qr_text)
        assertEquals(View.VISIBLE, qrView.visibility)
        assertEquals(text, qrView.text.toString())

        preview.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals(text, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        preview.findViewById<View>(R.id.tv_export).performClick()
        // Confirming the export dialog without choosing a row shares a stream whose content is the
        // plain QR text.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val share = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; the file Uri is in that inner
        // intent's EXTRA_STREAM.
        val stream = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(text, app.contentResolver.openInputStream(stream)!!.reader().readText())
    }

    @Test
    fun exportWritesTheChosenFormat() {
        val text = "扫描点点 export"
        // The preview is opened directly with a Photo that carries only qrtext, skipping the
        // camera.
        val preview = Robolectric.buildActivity(KJPhotoPreviewActivity::class.java,
            Intent(app, KJPhotoPreviewActivity::class.java).putExtra("contentType", 3)
                .putExtra("photos", Photo(mutableListOf(), "二维码扫描", "t", "", 0, 1L, qrtext = text))).setup().get()
        fun export(row: Int): Uri {
            // Advances the paused clock by 1,100 ms before each export tap; the same gap comes
            // before repeated taps throughout these tests.
            idle(1100)
            preview.findViewById<View>(R.id.tv_export).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // row picks the format, R.id.rl_pdf or R.id.rl_doc, before confirming.
            dialog.findViewById<View>(row).performClick()
            dialog.findViewById<View>(R.id.tv_sure).performClick()
            val share = shadowOf(preview).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            return share.getParcelableExtra(Intent.EXTRA_STREAM)!!
        }
        val pdf = PdfReader(app.contentResolver.openInputStream(export(R.id.rl_pdf)))
        // The PDF's first page must hold exactly the QR text, including its non-ASCII part.
        assertEquals(text, PdfTextExtractor.getTextFromPage(pdf, 1))
        val doc = XWPFDocument(app.contentResolver.openInputStream(export(R.id.rl_doc)))
        assertEquals(text, doc.paragraphs.single().text)
    }

    @Test
    fun qrCodeIsIgnoredOutsideQrMode() {
        val matrix = QRCodeWriter().encode("not for documents", BarcodeFormat.QR_CODE, 200, 200)
        val img = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 200) for (y in 0 until 200) img.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        showSensor(img, "qr.png")

        // With contentType 0 the same kind of code must start nothing; ten 100 ms steps give the
        // camera a full second of looper time.
        val camera = startCamera(0)
        repeat(10) { idle(100) }
        assertNull(shadowOf(camera).peekNextStartedActivityForResult())
    }

    @Test
    fun captureThenConfirmDocumentOpensScanSaveWithThePages() {
        val page = showSensor(textImage("PAGE"), "page.png")
        val camera = startCamera(0)
        // rb_take_more keeps the pages collecting in camera.photos until tv_more_next is tapped.
        camera.findViewById<View>(R.id.rb_take_more).performClick()
        repeat(2) {
            idle(1100)
            camera.findViewById<View>(R.id.take_photo_button).performClick()
            // it is the 0-based repeat index, so the first round waits for 1 photo and the second
            // for 2.
            waitUntil { camera.photos.size == it + 1 }
        }
        assertEquals("2", camera.findViewById<TextView>(R.id.tv_phone_number).text.toString())
        camera.findViewById<View>(R.id.tv_more_next).performClick()
        val started = waitForStart(camera)
        val shot = started.intent.getParcelableExtra<Photo>("photos")!!
        assertEquals("文档扫描", shot.type)
        assertEquals(2, shot.paths!!.size)
        // Each saved page must be byte-identical to the sensor PNG.
        shot.paths!!.forEach { assertTrue(File(it).readBytes().contentEquals(page.readBytes())) }

        val previewCtl = Robolectric.buildActivity(KJPhotoPreviewActivity::class.java, started.intent).setup()
        assertEquals("1/2", previewCtl.get().findViewById<TextView>(R.id.tv_photo_number).text.toString())
        previewCtl.get().findViewById<View>(R.id.ly_complte).performClick()
        val preview = shadowOf(previewCtl.get())
        // Completing the preview sets result 999 and finishes it; the camera receives that result
        // by hand below.
        assertEquals(999, preview.resultCode)
        assertTrue(previewCtl.get().isFinishing)

        // receiveResult delivers the preview's result to the camera, which is then expected to
        // start the save screen and finish.
        shadowOf(camera).receiveResult(started.intent, 999, preview.resultIntent)
        val save = shadowOf(camera).nextStartedActivity
        assertEquals(KJScanSaveActivity::class.java.name, save.component!!.className)
        assertEquals(shot.paths, save.getParcelableExtra<Photo>("photos")!!.paths)
        // The contentType of 0 passed by startCamera reaches the save screen unchanged.
        assertEquals(0, save.getIntExtra("contentType", -1))
        assertTrue(camera.isFinishing)
    }

    @Test
    fun idCardScanTakesBothSidesThenSavesWithItsCardType() {
        showSensor(textImage("ID"), "id.png")
        val camera = startCamera(2)
        val cards = camera.findViewById<RecyclerView>(R.id.ry_child_function)
        // Nine card kinds are listed; the card at position 1 is the one whose type is asserted
        // next.
        assertEquals(9, cards.adapter!!.itemCount)
        // The dialog showing at this point is confirmed before a card is chosen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_card_bg).performClick()
        assertEquals("身份证", camera.cardType)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.tab_function).visibility)
        repeat(2) {
            idle(1100)
            camera.findViewById<View>(R.id.take_photo_button).performClick()
            // Only the first shot is awaited; after the second shot the camera is expected to
            // start the preview by itself, which waitForStart picks up.
            if (it == 0) waitUntil { camera.photos.size == 1 }
        }
        val started = waitForStart(camera)
        assertEquals(2, started.intent.getParcelableExtra<Photo>("photos")!!.paths!!.size)
        assertEquals("身份证", started.intent.getStringExtra("cardType"))

        val preview = Robolectric.buildActivity(KJPhotoPreviewActivity::class.java, started.intent).setup().get()
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.nv_img_two).visibility)
        preview.findViewById<View>(R.id.ly_complte).performClick()
        shadowOf(camera).receiveResult(started.intent, 999, shadowOf(preview).resultIntent)
        val save = shadowOf(camera).nextStartedActivity
        assertEquals(KJScanSaveActivity::class.java.name, save.component!!.className)
        assertEquals("身份证", save.getStringExtra("cardType"))
    }

    @Test
    fun watermarkWritesNewPagesThatConfirmHandsOnAndKeepsTheOriginals() {
        val page = File(tmp.root, "page.png").also { ImageIO.write(textImage("MARK"), "png", it) }
        val preview = previewOf(page, 0).get()
        preview.findViewById<View>(R.id.tv_wate_matermark).performClick()
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.et_content).setText("CONFIDENTIAL")
        edit.findViewById<View>(R.id.tv_confirm).performClick()
        // The watermark is written in the background; once the first path differs from the
        // original, the marked page exists.
        waitUntil { preview.marketPhotos?.paths?.get(0) != page.absolutePath }
        val marked = preview.marketPhotos!!.paths!![0]
        assertTrue(File(marked).length() > 0)
        // photos keeps the original page, while marketPhotos points at the marked copy, and
        // completing hands on only the marked copy.
        assertEquals(page.absolutePath, preview.photos!!.paths!![0])

        preview.findViewById<View>(R.id.ly_complte).performClick()
        assertEquals(listOf(marked), shadowOf(preview).resultIntent.getParcelableExtra<Photo>("photos")!!.paths)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that the broken page fails
    fun watermarkClosesItsProgressWhenAPageCannotBeRead() {
        val good = File(tmp.root, "good.png").also { ImageIO.write(textImage("MARK"), "png", it) }
        // 200,000 zero bytes carry no image header, so this page cannot be decoded.
        val broken = File(tmp.root, "broken.png").also { it.writeBytes(ByteArray(200_000)) }
        val preview = previewOf(listOf(good, broken), 0).get()
        preview.findViewById<View>(R.id.tv_wate_matermark).performClick()
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.et_content).setText("CONFIDENTIAL")
        edit.findViewById<View>(R.id.tv_confirm).performClick()
        // The good page is marked first. The second wait checks that the progress dialog is
        // removed even though a page failed. The broken page keeps its original path.
        waitUntil { preview.marketPhotos!!.paths!![0] != good.absolutePath }
        waitUntil { !preview.dialog!!.isAdded }
        assertEquals(broken.absolutePath, preview.marketPhotos!!.paths!![1])
    }

    @Test
    fun retakeReplacesTheCurrentPage() {
        // Two pages; the retake targets the second one, which is shown after iv_next_photo.
        val pages = listOf("ONE", "TWO").map { n -> File(tmp.root, "$n.png").also { ImageIO.write(textImage(n), "png", it) } }
        val retake = showSensor(textImage("NEW"), "new.png")
        val preview = previewOf(pages, 0).get()
        preview.findViewById<View>(R.id.iv_next_photo).performClick()
        idle(50)
        preview.findViewById<View>(R.id.tv_agin_shoot).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val toCamera = shadowOf(preview).nextStartedActivityForResult
        // Retake opens the camera for a result with request 600 and isagin 1, and the camera below
        // is built from that exact intent.
        assertEquals(600, toCamera.requestCode)
        assertEquals(1, toCamera.intent.getIntExtra("isagin", 0))

        val camera = Robolectric.buildActivity(KJCameraNewActivity::class.java, toCamera.intent).setup().get()
        idle(50)
        // In retake mode the camera is expected to show a single tab.
        assertEquals(1, camera.findViewById<TabLayout>(R.id.tab_function).tabCount)
        camera.findViewById<View>(R.id.take_photo_button).performClick()
        // One shot ends the camera with result 601, which is then fed back into the preview.
        waitUntil { camera.isFinishing }
        assertEquals(601, shadowOf(camera).resultCode)
        shadowOf(preview).receiveResult(toCamera.intent, 601, shadowOf(camera).resultIntent)
        assertEquals(pages[0].absolutePath, preview.photos!!.paths!![0])
        // The first page keeps its path, and the second now holds the new sensor image byte for
        // byte.
        assertTrue(File(preview.photos!!.paths!![1]).readBytes().contentEquals(retake.readBytes()))
    }

    @Test
    fun addingPagesToATextDocumentOpensTheCameraWithItsOneTab() {
        // contentType 1 with isagin 2 and a selection count of 5 must open the camera with a
        // single tab, the label asserted below and the camera layout visible.
        val intent = Intent(app, KJCameraNewActivity::class.java).putExtra("contentType", 1).putExtra("isagin", 2)
            .putExtra("isSelectorqNumber", 5)
        val camera = Robolectric.buildActivity(KJCameraNewActivity::class.java, intent).setup().get()
        idle(50)
        val tabs = camera.findViewById<TabLayout>(R.id.tab_function)
        assertEquals(1, tabs.tabCount)
        assertEquals("文字提取", camera.findViewById<TextView>(R.id.tv_tab_name).text.toString())
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.ly_camera).visibility)
    }

    @Test
    fun textPagesGoThroughOcrAndTheDialogShowsTheirTextPageByPageThenSaves() {
        val pages = listOf("HELLO SCANNER", "SECOND PAGE").mapIndexed { i, t -> File(tmp.root, "text$i.png").also { ImageIO.write(textImage(t), "png", it) } }
        // contentType 1 makes completing run text recognition on the pages and then show
        // IdentifyTextDialog.
        val ctl = previewOf(pages, 1)
        ctl.get().findViewById<View>(R.id.ly_complte).performClick()
        var shown: TextView? = null
        // Recognition can be slow, so this wait allows 30 seconds. The dialog is looked up through
        // the fragment manager and only counts once its view exists.
        waitUntil(30_000) {
            shown = ctl.get().supportFragmentManager.fragments.filterIsInstance<IdentifyTextDialog>()
                .firstOrNull()?.view?.findViewById(R.id.tv_identify_text)
            shown != null
        }
        val root = shown!!.rootView
        // Recognised text is upper-cased and checked by containment, since recognition may change
        // case or add characters; the assertion message shows what was read.
        assertTrue(shown!!.text.toString(), shown!!.text.toString().uppercase().contains("HELLO SCANNER"))
        assertEquals("1/2", root.findViewById<TextView>(R.id.tv_page).text.toString())
        root.findViewById<View>(R.id.iv_next).performClick()
        assertTrue(shown!!.text.toString(), shown!!.text.toString().uppercase().contains("SECOND PAGE"))
        assertEquals("2/2", root.findViewById<TextView>(R.id.tv_page).text.toString())
        // Paging in the dialog moves the ViewPager2 along with it: page 2/2 is index 1.
        assertEquals(1, ctl.get().findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)

        root.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { ctl.get().isFinishing }
        assertEquals(999, shadowOf(ctl.get()).resultCode)
        // runBlocking calls the suspending DAO from the test thread; some row of type 1 must
        // include the second page's path.
        val rows = runBlocking { AppDatabase.getInstance().FileDao().queryFileAll() }
        assertTrue(rows.any { it.type == 1 && it.images!!.contains(pages[1].absolutePath) })
    }

    @Test
    fun cropAndRotateReplaceThePageWithAChangedImage() {
        val page = File(tmp.root, "page.png").also { ImageIO.write(textImage("CROP"), "png", it) }
        val ctl = previewOf(page, 1)
        val act = ctl.get()
        act.findViewById<View>(R.id.tv_corp_photo).performClick()
        idle(100)
        act.findViewById<View>(R.id.iv_corp_complate).performClick()
        // Completing the crop replaces page 0 with a new file.
        val cropped = act.photos!!.paths!![0]
        assertNotEquals(page.absolutePath, cropped)
        val c = size(cropped)
        // The source is 1000×300 = 300,000 pixels, so a real crop has a non-zero area below that.
        assertTrue("cropped $c", c.first * c.second in 1 until 1000 * 300)
        assertEquals(View.GONE, act.findViewById<View>(R.id.fl_crop).visibility)

        idle(1100)
        Thread.sleep(2) // the pages are named by the millisecond
        act.findViewById<View>(R.id.tv_to_left).performClick()
        val rotated = act.photos!!.paths!![0]
        assertNotEquals(cropped, rotated)
        // A 90° turn swaps width and height; for example, a 900×250 crop becomes 250×900.
        assertEquals(c.second to c.first, size(rotated))
    }

    @Test
    fun albumHandsPickedImagesOnToThePreview() {
        // Each picture sits in its own folder, e.g. DCIM.a.jpg/a.jpg, and both PNG and JPEG files
        // are written.
        val pics = listOf("a.jpg", "b.png", "c.jpeg").map { n -> File(tmp.newFolder("DCIM.$n"), n).also { ImageIO.write(textImage(n), if (n.endsWith("png")) "png" else "jpg", it) } }
        // MediaProvider answers the MediaStore query. notes.txt appears in the cursor, but the
        // album is expected to list only the 3 images.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaProvider(pics.map { it.absolutePath } + "/sdcard/notes.txt"))
        val camera = startCamera(0)
        camera.findViewById<View>(R.id.album_button).performClick()
        val toAlbum = shadowOf(camera).nextStartedActivityForResult
        assertEquals(700, toAlbum.requestCode)
        // The album tap started exactly one activity.
        assertNull(shadowOf(camera).nextStartedActivityForResult)

        val album = Robolectric.buildActivity(KJPhotoAlbumActivity::class.java, toAlbum.intent).setup().get()
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        idle(50)
        assertEquals(3, list.adapter!!.itemCount)
        // Positions 0 and 2 are picked, so the result must hold a.jpg and c.jpeg in that order.
        for (i in listOf(0, 2)) list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_choose_state).performClick()
        assertEquals("已选择图片2张", album.findViewById<TextView>(R.id.tv_selector_number).text.toString())
        album.findViewById<View>(R.id.tv_next_step).performClick()
        idle(50)
        assertEquals(701, shadowOf(album).resultCode)
        val picked = shadowOf(album).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals(2, picked.paths!!.size)
        // Contents are compared byte for byte rather than by path.
        assertTrue(File(picked.paths!![0]).readBytes().contentEquals(pics[0].readBytes()))
        assertTrue(File(picked.paths!![1]).readBytes().contentEquals(pics[2].readBytes()))

        // Result 701 from the album is expected to make the camera open the preview with request
        // 998 and the picked paths.
        shadowOf(camera).receiveResult(toAlbum.intent, 701, shadowOf(album).resultIntent)
        val toPreview = shadowOf(camera).nextStartedActivityForResult
        assertEquals(998, toPreview.requestCode)
        assertEquals(picked.paths, toPreview.intent.getParcelableExtra<Photo>("photos")!!.paths)
    }

    @Test
    fun albumRefusesMoreThanTheCardAllows() {
        val pics = (1..3).map { File(tmp.root, "id$it.jpg").also { f -> ImageIO.write(textImage("ID"), "jpg", f) } }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaProvider(pics.map { it.absolutePath }))
        // With this card type and contentType 2, the album allows 2 picks; the third tap is
        // refused with a toast and stays unselected.
        val intent = Intent(app, KJPhotoAlbumActivity::class.java).putExtra("isagin", 0).putExtra("cardType", "身份证")
            .putExtra("contentType", 2).putExtra("isSelectorqNumber", 0)
        val album = Robolectric.buildActivity(KJPhotoAlbumActivity::class.java, intent).setup().get()
        idle(50)
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        for (i in 0..2) list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_choose_state).performClick()
        assertEquals("已选择图片2张", album.findViewById<TextView>(R.id.tv_selector_number).text.toString())
        assertEquals("最多支持选择2张", ShadowToast.getTextOfLatestToast())
        assertFalse(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv_choose_state).isSelected)
    }

    /**
     * Answers every query with a single DATA column, one row per path, ignoring projection,
     * selection and sort order; the write methods do nothing.
     */
    class MediaProvider(private val paths: List<String>) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Draws bold 72 pt black text at x 40 with its baseline at 180 on a white 1000×300 canvas,
     * large enough for recognition and for the crop area check.
     */
    private fun textImage(text: String): BufferedImage {
        val img = BufferedImage(1000, 300, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 1000, 300)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 72)
        g.drawString(text, 40, 180)
        g.dispose()
        return img
    }

    private fun showSensor(img: BufferedImage, name: String): File {
        val f = File(tmp.root, name)
        ImageIO.write(img, "png", f)
        // Points CameraSensor.PROPERTY at the file; the tests expect the camera to see this image,
        // and tearDown clears the property.
        System.setProperty(CameraSensor.PROPERTY, f.absolutePath)
        return f
    }

    private fun startCamera(contentType: Int): KJCameraNewActivity {
        val intent = Intent(app, KJCameraNewActivity::class.java).putExtra("contentType", contentType)
        val camera = Robolectric.buildActivity(KJCameraNewActivity::class.java, intent).setup().get()
        // 50 ms of looper time lets the camera's startup posts run before the test taps anything.
        idle(50)
        return camera
    }

    private fun previewOf(page: File, contentType: Int) = previewOf(listOf(page), contentType)

    private fun previewOf(pages: List<File>, contentType: Int) = Robolectric.buildActivity(
        KJPhotoPreviewActivity::class.java,
        Intent(app, KJPhotoPreviewActivity::class.java).putExtra("contentType", contentType)
            .putExtra("photos", Photo(pages.map { it.absolutePath }.toMutableList(), "文字提取", "文字提取test", "", 0, 1L))
    ).setup()

    /**
     * Polls with peek so the start stays queued, then removes it with the non-peek getter once it
     * is there.
     */
    private fun waitForStart(activity: Activity) =
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
            .let { shadowOf(activity).nextStartedActivityForResult }

    /**
     * inJustDecodeBounds reads only the header, filling outWidth and outHeight without decoding
     * any pixels.
     */
    private fun size(path: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(path, it) }.let { it.outWidth to it.outHeight }

    /**
     * Moves the paused clock forward and runs everything that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Background threads finish in wall-clock time, so the loop sleeps 20 ms between checks and
     * idles the looper to run what they posted. It fails with "timed out" once the limit passes.
     */
    private fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
