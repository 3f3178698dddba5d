/*
 * Lets the user pick up to a set number of gallery images, copies them into app storage and
 * returns them to the calling screen as a Photo result. initView reads the intent extras that set
 * the selection cap and the card type, then asks for storage permission. Once permission is
 * granted, getSystemPhotoList fills the shared paths list and hands it to the adapter. Taps on an
 * item's choose icon update isSelectorNumber, capped at numberTip. The next-step button runs
 * showProgress to copy the chosen files, and toPreview then sends the result with code 701 and
 * finishes.
 */
package com.rs.scan.dots.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDZmChoosePictureAdapter
import com.rs.scan.dots.bean.DDPhotoAlbumBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.dialog.ZmPermissionsTipDialogZm
import com.rs.scan.dots.ext.copySdcardFile
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.ui.zsscan.DDFileUtilSup
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.DateUtilsDD
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.RxUtilsDD

import java.io.File
import java.util.Locale

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tbruyelle.rxpermissions2.RxPermissions

class KJPhotoAlbumActivity : ZsBaseActivityKJ() {
    /**
     * Counts the chosen items. The click handler changes it, it is checked against numberTip for
     * the cap, and showProgress compares it with photos.size to know when copying is done.
     */
    private var isSelectorNumber = 0
    /**
     * Limit passed in through the "isSelectorqNumber" extra; it only replaces numberTip when
     * isagin is nonzero.
     */
    var isSelectorqNumber=0
    var contentType : Int = 0
    private var zmPermissionsDialog: ZmPermissionsTipDialogZm? = null
    /**
     * The same list instance is given to the adapter, so a position from the click callback
     * indexes it directly.
     */
    private var paths = mutableListOf<DDPhotoAlbumBean>()
    private val mAdapter: DDZmChoosePictureAdapter by lazy {
        DDZmChoosePictureAdapter(this)
    }

    var cardType:String?=null
    var isagin=0
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits once per permission, so with two permissions the callback can run
        // twice; two grants load the list twice, and each load clears paths first.
        rxPermissions.requestEach(*storagePermissions)
            .subscribe { permission ->
                if (permission.granted) {
                    // Permission granted, load the photo list

                    getSystemPhotoList(this)

                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Permission denied, but can request again
                    showPermissionDialog(1)
                } else {
                    // Denied with no rationale to show: dialog type 2 opens the app's system
                    // settings page instead of asking again.
                    showPermissionDialog(2)
                }
            }
    }
    val storagePermissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private fun showPermissionDialog(permissionType: Int) {
        if (zmPermissionsDialog == null) {
            zmPermissionsDialog = ZmPermissionsTipDialogZm(this)
        }
        // The dialog is reused, but the listener is set again on each call, so sure() acts on the
        // latest permissionType.
        zmPermissionsDialog!!.setOnSelectButtonListener(object : ZmPermissionsTipDialogZm.OnSelectQuitListener{
            override fun sure() {
                if (permissionType == 1) {
                    checkAndRequestPermission()
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.setData(uri)
                    startActivity(intent)
                }
            }

        })
        zmPermissionsDialog!!.show()
    }

    var dialog: ProgressDialogDD? = null
    private var photos = mutableListOf<String>()
    /**
     * Default cap of 20; initView lowers it to 2 for some card types, or sets it to
     * isSelectorqNumber when isagin is nonzero.
     */
    private var numberTip=20
    @SuppressLint("SuspiciousIndentation")
    private fun showProgress() {
        // A fresh list on each run, so a second tap on next step does not add to earlier copies.
        photos = ArrayList()
        //接着显示dialog,这个时候回调还未开始执行
        if (dialog == null) {
            dialog = ProgressDialogDD(this)
        }
        dialog!!.showDialog(supportFragmentManager)

        updateProgress(0)
        // 已复制的图片数量
        var copied = 0
        for (i in  0 until paths.size) {
            if (paths[i].isChoose()) {
                // Chosen entries whose file has vanished since listing are skipped and not
                // counted, so photos can end up smaller than isSelectorNumber.
                if(paths[i].path!=null&& paths[i].path!!.isNotEmpty()&& File(paths[i].path!!).exists()) {
                    // The index i in the name keeps files copied in the same millisecond apart.
                    val saveFile = DDFileUtilSup.getSaveFile(
                            this,
                            System.currentTimeMillis().toString() + "_" + i + ".jpg"
                    )
                    val path = paths[i].path
                    copySdcardFile(path, saveFile.absolutePath);
                    photos.add(saveFile.absolutePath);

                    copied++
                    updateProgress(copied)
                    // With 3 chosen and all present, the dialog closes and toPreview runs right
                    // after the third copy.
                    if (photos.size == isSelectorNumber) {
                        if (dialog != null) dialog!!.dismiss()
                        toPreview();
                    }
                }
            }
        }
        // 有选中的图片已不存在时，用复制到的图片继续
        if (photos.size < isSelectorNumber) {
            dialog?.dismiss()
            if (photos.isNotEmpty()) toPreview()
        }
    }

    private fun toPreview() {
        // contentType comes from the intent extra; values other than 0–3 give an empty label.
        val typeName: String = when (contentType) {
            0 -> "文档扫描"
            1 -> "文字提取"
            2 -> "证件扫描"
            3 -> "二维码扫描"
            else -> ""
        }

        val currentTimeMillis = System.currentTimeMillis()
        // The label is also the title prefix, followed by the formatted current time; a null
        // cardType becomes an empty string.
        val photo = Photo(photos, typeName, typeName + DateUtilsDD.convertMsToDate1(currentTimeMillis), cardType ?: "", 0, currentTimeMillis)

        val intent = Intent()
        intent.putExtra("photos", photo)
        // The caller reads result code 701 and the "photos" extra.
        setResult(701, intent)
        finish()

    }

    private fun updateProgress(progress: Int) {
        runOnUiThread(Runnable {
            // Progress is only pushed while the dialog's window is showing.
            if (dialog != null && dialog!!.dialog != null && dialog!!.dialog!!.isShowing) {
                dialog!!.updateProgress(progress, isSelectorNumber)
            }
        })
    }


    fun getSystemPhotoList(context: Context) {
        paths.clear()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        //获得用来操作数据库的对象
        val mContentResolver = context.contentResolver

        // No projection, filter or sort order, so rows come in the provider's default order.
        val cursor = mContentResolver.query(mImageUri, null, null, null, null)

        // A null cursor returns here. A non-null empty cursor falls through, the loop below runs
        // zero times, and the adapter gets an empty list.
        if ((cursor == null || cursor.count <= 0)) {
            try {
                if (cursor == null || Build.VERSION.SDK.toInt() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor!!.moveToNext()) {
            //获取图片的路径
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // 取出后缀名，只保留jpg、png、jpeg、bmp图片
            val point = path.lastIndexOf(".")
            val length = path.length
            // The suffix is taken after the last dot, e.g. "/a/IMG.JPG" gives "JPG", which
            // lowercases to "jpg" and is kept. With no dot, point is -1 and the whole path is
            // compared.
            val suffixes = path.substring(point+1, length)
            if (suffixes.lowercase(Locale.getDefault()) == "jpg" || suffixes.lowercase(Locale.getDefault()) == "png" || suffixes.lowercase(Locale.getDefault()) == "jpeg" || suffixes.lowercase(Locale.getDefault()) == "bmp") {
                // MediaStore rows can outlive their files, so only paths that still exist on disk
                // are listed.
                if (File(path).exists()) {
                    // 原图路径
                    val bean = DDPhotoAlbumBean()
                    bean.path=(path)
                    paths.add(bean)
                }
            }
        }
        try {
            cursor.close()
        } catch (e: Exception) {
        }
        val selectorImage = findViewById<RecyclerView>(R.id.rv_photo_album)
        selectorImage.adapter = mAdapter
        // The adapter gets the paths list itself, so the activity and the adapter share its items
        // and their choose state.
        mAdapter.setNewInstance(paths)
    }
    override fun setLayoutId(): Int {
        return R.layout.dd_activity_photo_album
    }

    override fun initView(savedInstanceState: Bundle?) {
        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        if(intent!=null){
            // Extras are read before the permission request, so numberTip is set before any
            // selection can happen.
            contentType= intent.getIntExtra("contentType", 0);
            isSelectorqNumber=intent.getIntExtra("isSelectorqNumber",0)
            isagin=intent.getIntExtra("isagin",0)
            val str = intent.getStringExtra("cardType")
            if(str!=null){
                cardType=str
                // Card types not listed here keep the current numberTip.
                when(str){
                    "身份证"->numberTip=2
                    "户口本"->numberTip=20
                    "护照"-> numberTip=20
                    "银行卡"-> numberTip=20
                    "行驶证"-> numberTip=20
                    "驾驶证"-> numberTip=20
                    "户口本(双拼)"-> numberTip=2
                    "卡证"-> numberTip=20
                    "卡证(双拼)"-> numberTip=2
                }

            }
            // A nonzero isagin makes the caller's count win over the card-type cap.
            if(isagin!=0){
                numberTip=isSelectorqNumber
            }
        }

        val ly_top_title = findViewById<View>(R.id.ly_top_title)
        KJStatusBarUtilDD.setPaddingSmart(this, ly_top_title)

        checkAndRequestPermission()
        mAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.iv_choose_state) {

                    // A tap goes through while under the cap, or when it unselects. With numberTip
                    // 2 and 2 chosen, tapping a chosen item drops the count to 1, while tapping an
                    // unchosen one shows the toast.
                    if(isSelectorNumber!=numberTip || paths[position].isChoose()){
                        mAdapter.updateItems(position)
                        // The count follows the item's state as read after updateItems, so it
                        // tracks whatever state the adapter leaves.
                        if (paths[position].isChoose())isSelectorNumber++ else isSelectorNumber--
                    }else{
                        DDToastUtils.showShort("最多支持选择${numberTip}张")
                    }

                    findViewById<TextView>(R.id.tv_selector_number).text = "已选择图片${isSelectorNumber}张"
                }
            }

        })
        val tv_next_step = findViewById<TextView>(R.id.tv_next_step)
        RxUtilsDD.doubleClick(tv_next_step, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // Copying only starts with at least one image chosen.
                if (isSelectorNumber > 0) {
                    showProgress()
                } else {
                    DDToastUtils.showShort("请选择图片")
                }
            }
        })
    }

    /**
     * Nothing is loaded here; the list is filled from the permission callback.
     */
    override fun initData() {
    }

}
