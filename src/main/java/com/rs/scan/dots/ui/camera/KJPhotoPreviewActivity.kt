/*
 * Shows the photo paths carried by the "photos" intent extra in a ViewPager2, and lets the user
 * page through them, delete pages, crop or rotate the current page, retake it, and confirm. The
 * integer contentType picks the layout in initView. With 3, the QR text is shown with copy and
 * export actions. With 2 and a matching cardType, the first two images are stacked and rotation
 * works on a staging copy. With 1, crop and rotate are enabled. Every edit is addressed by the
 * pager's current item, so photos, marketPhotos (when non-null) and copyPhotos must stay
 * index-aligned for the same index to mean the same page.
 */
package com.rs.scan.dots.ui.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2

import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DPhotoPreviewAdapter
import com.rs.scan.dots.bean.WordsResultBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.IdentifyTextDialog
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.ext.drawTextToBitmap
import com.rs.scan.dots.ext.readPictureDegree
import com.rs.scan.dots.ext.rotateBitmap
import com.rs.scan.dots.ext.rotaingImageView
import com.rs.scan.dots.ext.saveBitmap
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.ui.zsscan.DDFileUtilSup
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.vm.CameraViewModelDD

import org.koin.androidx.viewmodel.ext.android.getViewModel

class KJPhotoPreviewActivity : ZsBaseVMActivityKJ<CameraViewModelDD>() {

    /**
     * Main page list from the intent; delete, crop, rotate and retake change its paths list in
     * place, and the page counter always counts this list.
     */
    internal var photos: Photo? = null
    /**
     * Staging copy used for rotating card pages; initView creates it only in mode 2 for a matching
     * cardType, and confirming copies its paths back.
     */
    internal var copyPhotos: Photo? = null
    /**
     * When non-null, it is a list parallel to photos: delete, crop and retake write the same index
     * here too, and crop and staging read from it in preference to photos.
     */
    internal var marketPhotos: Photo? = null
    /**
     * Layout mode: 3 skips the back confirmation and shows QR tools, 2 enables the card layout, 1
     * enables crop and rotate; 0 or any other value keeps the base layout.
     */
    internal var contentType = 0
    internal var cardType: String? = null
    /**
     * When true, the delete button is hidden for the whole session.
     */
    internal var isEdit = false
    val mAdapter: DPhotoPreviewAdapter by lazy { DPhotoPreviewAdapter(this) }
    /**
     * Page that onActivityResult overwrites with a retaken photo, so it must hold the target index
     * before request 600 returns.
     */
    internal var aginIndex: Int = 0
    internal var commonTipDialog: CommonTipDialog? = null
    internal var dialog: ProgressDialogDD? = null
    private var identifyTextDialog: IdentifyTextDialog? = null
    internal var editContentDialog: EditContentDialog? = null

    /**
     * Handed to IdentifyTextDialog when that dialog is first created; because the dialog is
     * cached, assigning a new list here later does not reach an existing dialog.
     */
    var identifyText: MutableList<WordsResultBean> = mutableListOf()

    override fun setLayoutId(): Int = R.layout.dd_activity_photo_preview

    override fun startObserve() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        KJStatusBarUtilDD.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        // Extras are read only when an intent exists; otherwise every field keeps its default
        // (mode 0, not editing).
        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            isEdit = intent.getBooleanExtra("isEdit", false)
            if (isEdit) {
                findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (contentType != 3) {
                showBackTip()
            } else {
                finish()
            }
        }

        val viewPager = findViewById<ViewPager2>(R.id.imgs_viewpager)
        // Keeps one page on each side of the current one bound, so neighbouring images are already
        // loaded when paging.
        viewPager.offscreenPageLimit = 1
        // With no photos extra the pager gets no adapter and the counter keeps its layout text.
        photos?.let {
            viewPager.adapter = mAdapter
            mAdapter.setNewInstance(it.paths)
            // The counter starts at page 1; paths must be non-null here or the !! throws.
            findViewById<TextView>(R.id.tv_photo_number).text = "1/${it.paths!!.size}"
        }

        when (contentType) {
            3 -> {
                photos?.let {
                    it.qrtext?.let {
                        findViewById<TextView>(R.id.tv_qr_text).text = it
                    }
                }
                findViewById<TextView>(R.id.tv_qr_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_export).visibility = View.VISIBLE //qr
                findViewById<TextView>(R.id.tv_copy).visibility = View.VISIBLE //qr
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
            }
            2 -> {
                // Mode 2 requires a non-null cardType, or the !! throws; only the three listed
                // substrings switch on the two-image card layout.
                if (cardType!!.contains("身份证")
                    || cardType!!.contains("户口本(双拼)")
                    || cardType!!.contains("卡证(双拼)")
                ) {
                    // Copies the paths into a fresh list so that rotations in staging change
                    // copyPhotos only, leaving photos untouched until the user confirms.
                    val list: MutableList<String> = ArrayList()
                    list.addAll(photos!!.paths!!)
                    copyPhotos =
                        Photo(list, photos!!.type, photos!!.title, cardType ?: "", 0, photos!!.creatTime)
                    // After the stacked previews are loaded, the pager is pointed at the copy's
                    // list so that staging pages show the copy.
                    showCardTwo()
                    copyPhotos?.let {
                        mAdapter.setNewInstance(it.paths)
                    }
                }
            }
            //图片剪切
            1 -> {
                // Crop mode adds the rotate button, relabels the crop button and hides retake and
                // watermark.
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
            }
        }

        // Enables or greys the arrow buttons based on position and the size of photos. For
        // example, with 3 paths, position 0 disables back, position 2 disables next and position 1
        // enables both; with a single path both stay disabled.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                photos?.let {
                    // The counter uses the size of photos even while the adapter shows copyPhotos.
                    findViewById<TextView>(R.id.tv_photo_number).text = "${position + 1}/${it.paths!!.size}"
                    if (it.paths!!.size == 1) {
                        findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey)
                        findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                        findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey)
                    } else {
                        if (position + 1 == 1) {
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo_grey)
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)
                        } else if (position + 1 == it.paths!!.size) {
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo_grey)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
                        } else {
                            findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_next_photo).setImageResource(R.mipmap.ic_next_photo)
                            findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                            findViewById<ImageView>(R.id.iv_back_photo).setImageResource(R.mipmap.ic_back_photo)
                        }
                    }

                }
            }
        })

        // Steps back one page; the page callback disables this button on the first page.
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1)
        }
        // Steps forward one page; the page callback disables this button on the last page.
        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener {
            findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1)
        }
        // Removes the current page from photos, and from copyPhotos and marketPhotos when those
        // are long enough. Worked example: with 3 pages, deleting at index 2 leaves 2 pages, and
        // min(2, 1) + 1 gives "2/2".
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            photos?.let { photo ->
                if (photo.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    // The size check above makes sure removeAt stays in range for photos; the
                    // other two lists have their own checks below.
                    photo.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    copyPhotos?.let {
                        if (it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            it.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }
                    marketPhotos?.let {
                        if (it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                            it.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                    }
                    // Refreshes the whole adapter, because removal shifts every later index.
                    mAdapter.notifyDataSetChanged()
                    // Deleting the last remaining page closes the screen.
                    if (photo.paths!!.size == 0) {
                        findViewById<TextView>(R.id.tv_photo_number).text = "0/0"
                        finish()
                    } else {
                        findViewById<TextView>(R.id.tv_photo_number).text =
                            "${minOf(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem, photo.paths!!.size - 1) + 1}/${photo.paths!!.size}"
                        // Clears the second preview before reloading both. The first path goes
                        // into iv_one and every later path into iv_two, one after another.
                        Glide.with(this@KJPhotoPreviewActivity).clear(findViewById<ImageView>(R.id.iv_two))
                        for (i in 0 until photos!!.paths!!.size) {
                            if (i == 0) {
                                Glide.with(this@KJPhotoPreviewActivity)
                                    .load(photos!!.paths!![i])
                                    .into(findViewById<ImageView>(R.id.iv_one))
                            } else {
                                Glide.with(this@KJPhotoPreviewActivity)
                                    .load(photos!!.paths!![i])
                                    .into(findViewById<ImageView>(R.id.iv_two))
                            }
                        }
                    }
                }
            }

        }

        // The retake and watermark actions are handled by listener objects built with this
        // activity, behind RxUtilsDD's doubleClick wrapper.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_agin_shoot), RetakeClickListener(this))

        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_wate_matermark), WatermarkClickListener(this))

        // Copies the QR text to the clipboard as plain text and shows a toast; nothing happens
        // when photos or its qrtext is null.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_copy), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                photos?.let {
                    it.qrtext?.let {
                        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", it)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(application, "复制成功",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_export), ExportTextClickListener(this))

        // Opens the crop panel for the current page.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_corp_photo), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                showCorp(true)

            }
        })
        // Closes the crop panel without saving anything.
        RxUtilsDD.doubleClick(findViewById<ImageView>(R.id.iv_corp_colse), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                showCorp(false)
            }
        })

        // Crops the current page to the overlay's frame rectangle and writes the result to a new
        // PNG named after the current millisecond time.
        RxUtilsDD.doubleClick(findViewById<ImageView>(R.id.iv_corp_complate), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                val rect = findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
                val croppedBitmap = findViewById<CropView>(R.id.crop_view).crop(rect)
                // When the crop returns null, nothing is saved and the crop panel stays open.
                croppedBitmap?.let { bitmap ->
                    var tempFile = DDFileUtilSup.getSaveFile(this@KJPhotoPreviewActivity,
                        "${System.currentTimeMillis()}.png")
                    // Only a successful save recycles the bitmap and replaces the path at the
                    // current index, in marketPhotos when present and always in photos. The panel
                    // closes afterwards whether or not the save succeeded.
                    if(saveBitmap(bitmap, tempFile)) {
                        bitmap.recycle()
                        if(marketPhotos != null) marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = tempFile.absolutePath
                        photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = tempFile.absolutePath
                        mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    }

                    showCorp(false)
                }
            }
        })

        // Rotates the current page of photos and saves it as a new PNG that replaces its path;
        // marketPhotos is not updated here.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_to_left), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                photos?.let {
                    if (it.paths!!.size > 0) {
                        var options = BitmapFactory.Options()
                        // The file is decoded at full size, because the default Options set no
                        // sampling.
                        var tempBitmap = BitmapFactory.decodeFile(
                            it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                            options
                        )
                        var degree: Int =
                            readPictureDegree(it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                        // The orientation read from the file is applied first, so the fixed -90
                        // turn below works on the upright image. For example, a stored degree of
                        // 90 is applied before the -90 is.
                        if (degree != 0) {
                            tempBitmap = rotateBitmap(tempBitmap, degree)
                        }
                        tempBitmap?.let { bitmap ->
                            var roateBupmap: Bitmap? = rotaingImageView(-90, bitmap)
                            roateBupmap?.let { rb ->
                                var tempFile = DDFileUtilSup.getSaveFile(this@KJPhotoPreviewActivity,
                                    "${System.currentTimeMillis()}.png")
                                // The path is replaced and the single page refreshed only when the
                                // save succeeds; on failure the old path stays.
                                if(saveBitmap(rb, tempFile)) {
                                    rb.recycle()
                                    it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = tempFile.absolutePath
                                    mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                                }

                            }
                        }
                    }
                }
            }
        })

        // Enters card staging: copyPhotos is refilled from marketPhotos when present, or else from
        // photos, which throws away any staged edits that were not confirmed. copyPhotos must be
        // non-null here.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_to_left_one), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                if (marketPhotos != null) {
                    var list: MutableList<String> = ArrayList()
                    list.addAll(marketPhotos!!.paths!!)
                    copyPhotos!!.paths = list
                } else {
                    var list: MutableList<String> = ArrayList()
                    list.addAll(photos!!.paths!!)
                    copyPhotos!!.paths = list
                }
                // The pager is pointed at the fresh copy before the staging panel is shown.
                mAdapter.setNewInstance(copyPhotos!!.paths)
                showLeftTwo()
            }
        })

        // Leaves staging without committing; the staged edits stay in copyPhotos only until the
        // next entry overwrites them.
        RxUtilsDD.doubleClick(findViewById<ImageView>(R.id.iv_left_colse), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                closeLeftTwo()

            }
        })

        // Commits staging by copying copyPhotos' paths into a new list on marketPhotos when
        // present, or else on photos, then reloads the stacked previews. The list must hold at
        // least one path, or reading index 0 throws.
        RxUtilsDD.doubleClick(findViewById<ImageView>(R.id.iv_left_complate), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                if (marketPhotos != null) {
                    var list: MutableList<String> = ArrayList()
                    list.addAll(copyPhotos!!.paths!!)
                    marketPhotos!!.paths = list
                    Glide.with(this@KJPhotoPreviewActivity)
                        .load(marketPhotos!!.paths!![0])
                        .into(findViewById<ImageView>(R.id.iv_one))
                    // With fewer than two pages, the second preview is hidden rather than left
                    // showing an old image.
                    if (marketPhotos!!.paths!!.size >= 2) {
                        Glide.with(this@KJPhotoPreviewActivity)
                            .load(marketPhotos!!.paths!![1])
                            .into(findViewById<ImageView>(R.id.iv_two))
                    } else {
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                } else {
                    var list: MutableList<String> = ArrayList()
                    list.addAll(copyPhotos!!.paths!!)
                    photos!!.paths = list
                    Glide.with(this@KJPhotoPreviewActivity)
                        .load(photos!!.paths!![0])
                        .into(findViewById<ImageView>(R.id.iv_one))
                    if (photos!!.paths!!.size >= 2) {
                        Glide.with(this@KJPhotoPreviewActivity)
                            .load(photos!!.paths!![1])
                            .into(findViewById<ImageView>(R.id.iv_two))
                    } else {
                        findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                    }
                }

                closeLeftTwo()
            }
        })

        // Same rotation as the rotate button, but it reads and writes copyPhotos, so the change
        // stays staged until confirmed.
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_to_left_one_action), object : RxUtilsDD.OnEvent{
            override fun onEventClick() {
                copyPhotos?.let {
                    if (it.paths!!.size > 0) {
                        var options = BitmapFactory.Options()
                        var tempBitmap = BitmapFactory.decodeFile(
                            it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem],
                            options
                        )
                        var degree: Int =
                            readPictureDegree(it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                        if (degree != 0) {
                            tempBitmap = rotateBitmap(tempBitmap, degree)
                        }
                        tempBitmap?.let { bitmap ->
                            var roateBupmap: Bitmap? = rotaingImageView(-90, bitmap)
                            roateBupmap?.let { rb ->
                                var tempFile = DDFileUtilSup.getSaveFile(this@KJPhotoPreviewActivity,
                                    "${System.currentTimeMillis()}.png")
                                if(saveBitmap(rb, tempFile)) {
                                    rb.recycle()
                                    it.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = tempFile.absolutePath
                                    // Refreshes every page, not only the current one.
                                    mAdapter.notifyDataSetChanged()
                                }

                            }
                        }
                    }
                }
            }
        })
        // The finish action is handled by a listener object built with this activity.
        RxUtilsDD.doubleClick(findViewById<LinearLayout>(R.id.ly_complte), CompleteClickListener(this))

    }

    /**
     * The view model is resolved through Koin.
     */
    override fun initVM(): CameraViewModelDD = getViewModel()

    override fun initData() {

    }

    /**
     * Handles the retake result: request 600 with result 601 puts the first returned path at
     * aginIndex in photos and, when present, in marketPhotos, then refreshes that page. copyPhotos
     * is not updated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception in this block, such as a failed cast to Photo or an aginIndex out of
        // range, is caught and ignored, so the result is dropped with no message.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 600 && resultCode == 601) {
                if (data != null) {
                    var retaken: Photo? = data.getParcelableExtra<Parcelable>("photos") as Photo

                    retaken?.paths?.let {
                        // An empty returned list leaves every page unchanged.
                        if (it.size > 0) {
                            photos?.let { photo ->
                                photo.paths!![aginIndex] = it[0]
                                if (marketPhotos != null) marketPhotos!!.paths!![aginIndex] = it[0]
                                mAdapter.notifyItemChanged(aginIndex)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * The system back key follows the same rule as the top back button: mode 3 closes at once, and
     * every other mode asks first.
     */
    override fun onBackPressed() {
        if (contentType != 3) {
            showBackTip()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    //添加水印 并且替换
    fun addMarket(bitmap: Bitmap, marketStr: String, index: Int): Boolean {
        // Draws marketStr onto bitmap and saves the result to a PNG named after the current time
        // and index. On success the path goes into marketPhotos at index and the method returns
        // true; photos is not changed. marketPhotos must be non-null, since it is dereferenced
        // before the save.
        var saveRet = false
        var tempBitmap: Bitmap? = drawTextToBitmap(this@KJPhotoPreviewActivity, bitmap, marketStr)
        // When drawing returns null, the method returns false and leaves the input bitmap
        // unrecycled. Once drawing succeeds, the input is recycled, so the caller must not use it
        // again.
        tempBitmap?.let {
            bitmap.recycle()
            var tempFile = DDFileUtilSup.getSaveFile(this, "${System.currentTimeMillis()}_$index.png")
            Log.v("fiflepath", photos!!.paths!![0])
            Log.v("fiflepathMarket", marketPhotos!!.paths!![0])
            if (saveBitmap(it, tempFile)) {
                marketPhotos!!.paths!![index] = tempFile.absolutePath
                Log.v("fiflepath", photos!!.paths!![0])
                Log.v("fiflepathMarket", marketPhotos!!.paths!![0])
                saveRet = true

            } else {
                // On a failed save the drawn bitmap is recycled as well, and marketPhotos keeps
                // its old path.
                it.recycle()
            }
        }

        return saveRet
    }

    /**
     * Switches between the preview and the crop panel. Opening loads the current page's file into
     * the CropView, from marketPhotos when present or else from photos, and only when the index is
     * in range. Closing restores the preview and clears the CropView's file.
     */
    private fun showCorp(action: Boolean) {
        if (action) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            } else {
                if (photos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view).setFilePath(photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)

        }
    }

    /**
     * Shows the first two paths as stacked images in a scroll view, in place of the pager. It
     * requires at least one path, or index 0 throws, and it hides crop, retake and the page arrows
     * while showing the staging entry button.
     */
    private fun showCardTwo() {
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        Glide.with(this@KJPhotoPreviewActivity)
            .load(photos!!.paths!![0])
            .into(findViewById<ImageView>(R.id.iv_one))
        if (photos!!.paths!!.size >= 2) {
            Glide.with(this@KJPhotoPreviewActivity)
                .load(photos!!.paths!![1])
                .into(findViewById<ImageView>(R.id.iv_two))
        }
        findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_to_left_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }


    /**
     * Returns from staging to the stacked view and the bottom bar. It changes visibility only and
     * does not commit anything.
     */
    private fun closeLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * Shows the pager with the staging toolbar and arrows, and hides the stacked view and the
     * bottom bar.
     */
    private fun showLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    //更新进度
    fun updateProgress(progress: Int) {
        // Forwards progress to the progress dialog, with the number of paths in photos as the
        // total. It does nothing when there is no dialog or the dialog is not showing.
        if (dialog != null) {
            if (dialog!!.dialog != null && dialog!!.dialog!!.isShowing) {
                dialog!!.updateProgress(progress, photos!!.paths!!.size)
            }
        }
    }

    /**
     * The confirmation dialog is created once and then reused; finish runs only when the user
     * confirms.
     */
    fun showBackTip(){
        if(commonTipDialog==null) {
            commonTipDialog = CommonTipDialog(
                this,
                "提示",
                "返回将放弃已拍摄页面，确认返回吗？"
            )
        }
        // The confirm listener is set again on each call, replacing the earlier one.
        commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen{
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        // Title and content are set again after show on every call, so a reused dialog always
        // shows this text.
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.setContent("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * The dialog is created once and keeps the identifyText list it was given; each call shows it
     * and then sets a new selection listener built with this activity.
     */
    fun showIdentifyTextDialog(){
        if(identifyTextDialog==null) {
            identifyTextDialog = IdentifyTextDialog(
                this,
                identifyText
            )
        }
        identifyTextDialog!!.showDialog(supportFragmentManager)
        identifyTextDialog!!.setOnSelectButtonListener(IdentifyTextSelectListener(this))

    }

}
