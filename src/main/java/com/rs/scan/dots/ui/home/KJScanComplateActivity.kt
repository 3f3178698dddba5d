/*
 * Shows one scanned document's page images and lets the user add pages from the camera, edit them
 * in a preview screen, rename the document and export the pages as a PDF or as pictures. The Photo
 * in the launching intent gives the title, nesting level and page paths, while initData loads the
 * stored FileDaoBean by id through CameraViewModelDD. For level 1 or 2 it parses the bean's nested
 * JSON children to find the entry whose creatTime equals the Photo's and records its indices. Page
 * and name changes are written into that entry, re-serialised up to the root bean and saved with
 * updateFile, so the lookup in initData must finish before updateDaoImage or updateNameDao run. A
 * tagged status value from the view model then confirms each save.
 */
package com.rs.scan.dots.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDPhotoComplateAdapter
import com.rs.scan.dots.adapter.DDPhotoComplateChooseAdapter
import com.rs.scan.dots.bean.DDPhotoAlbumBean
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.dialog.ShareDialogDD
import com.rs.scan.dots.dialog.ZmPermissionsTipDialogZm
import com.rs.scan.dots.ext.copySdcardFile
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.ui.camera.KJCameraNewActivity
import com.rs.scan.dots.ui.camera.KJPhotoPreviewActivity
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.MmkvUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.util.ZmFileUtils
import com.rs.scan.dots.vm.CameraViewModelDD
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Screen state lives in plain fields set by initView and initData and read by the save methods;
 * the view model only loads and stores the root FileDaoBean.
 */
class KJScanComplateActivity : ZsBaseVMActivityKJ<CameraViewModelDD>() {


    /**
     * Page set shown on screen; its paths list is the one handed to mAdapter and is changed in
     * place when pages are added.
     */
    var photos: Photo? = null
    /**
     * Root record loaded by fileId and replaced on each fileBean emission; child levels are held
     * inside it as JSON strings in fileDaoBeans, not as objects.
     */
    var fileDaoBean: FileDaoBean = FileDaoBean()
    var fileId = 0//文档id
    var level = 0//文档等级
    /**
     * Index in childDatas of the matched entry at level 1, or of the matched entry's parent at
     * level 2; it stays 0 when no creatTime matches.
     */
    var childPositon = 0//文件夹1索引
    var childTwoPositon = 0//文件夹2索引
    /**
     * Parsed copies of the JSON children; edits to them persist only after they are serialised
     * back into fileDaoBean.
     */
    var childDatas: MutableList<FileDaoBean> = mutableListOf()//文件夹1数据
    var childTwoDatas: MutableList<FileDaoBean> = mutableListOf()//文件夹2数据
    val adapter by lazy { DDPhotoComplateChooseAdapter(this) }
    val mAdapter by lazy { DDPhotoComplateAdapter(this) }
    var shareDialog: ShareDialogDD? = null
    /**
     * 证件照类型
     */
    var cardType: String? = null
    /**
     * Copied from the matched entry; isAdd only recognises 0 and 2.
     */
    var contentType = 0//文件类型
    var isSelectorNumber = 0//剩余可添加数量
    var paths = mutableListOf<DDPhotoAlbumBean>()
    //创建dialog
    var progressDialog: ProgressDialogDD? = null
    private var permissionDialog: ZmPermissionsTipDialogZm? = null

    override fun initVM(): CameraViewModelDD =
        getViewModel<CameraViewModelDD>()

    override fun setLayoutId(): Int = R.layout.dd_activity_scan_complate

    override fun initView(savedInstanceState: Bundle?) {

        KJStatusBarUtilDD.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The batch button gets this label here, and showOld sets it again on leaving batch mode.
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<RecyclerView>(R.id.ry_photo).adapter = mAdapter
        intent?.let {
            photos = it.getParcelableExtra("photos")
            fileId = it.getIntExtra("id", 0)
            photos?.run {
                // The level from the intent decides how initData searches the stored record and
                // which branch the save methods take.
                this@KJScanComplateActivity.level = level
                findViewById<TextView>(R.id.tv_title).text = title
                // The adapter is given a list only when the Photo has at least one path.
                if (paths != null && paths!!.size > 0) {
                    mAdapter.setNewInstance(paths)
                }
            }
        }
        // BatchClickListener receives the activity itself; tv_left (showOld) returns to the normal
        // layout.
        findViewById<TextView>(R.id.tv_right).setOnClickListener(BatchClickListener(this))
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            showOld()
        }
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_delete), DeletePagesClickListener(this))
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_edit), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // Request 1008 with isEdit true; a 1009 result replaces every path in
                // onActivityResult.
                startActivityForResult(
                    Intent(
                        this@KJScanComplateActivity,
                        KJPhotoPreviewActivity::class.java
                    ).putExtra("photos", photos).putExtra("contentType", contentType)
                        .putExtra("cardType", cardType).putExtra("isEdit", true), 1008
                )
            }
        })

        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_add), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                //添加
                if (photos!!.paths!!.size < 20) {
                    startActivityForResult(Intent(this@KJScanComplateActivity, KJCameraNewActivity::class.java).putExtra("contentType", contentType).putExtra("isagin",2).putExtra("isSelectorqNumber", 20 - photos!!.paths!!.size).putExtra("cardType", cardType), 600)
                } else {
                    DDToastUtils.showShort("当前已有20张图片，不可继续添加")
                }
            }
        });

        //分享
        RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_share), ShareClickListener(this))

    }

    override fun initData() {
        mViewModel.run {
            // The dialog is dismissed in both branches of the fileBean observer below, so it
            // covers the whole query.
            showProgressDialog()
            queryFile(fileId)

            // A null record means the document no longer exists, so the screen shows a toast and
            // closes.
            fileBean.observe(this@KJScanComplateActivity) {
                if (it != null) {
                    fileDaoBean = it
                    // At level 0 the root record is the document itself and no JSON parsing is
                    // needed.
                    if (level == 0) {
                        contentType = fileDaoBean.type
                        cardType = fileDaoBean.cardType
                    } else if (level == 1) {
                        // A TypeToken keeps the generic list type so Gson builds FileDaoBean
                        // elements.
                        val leve1ListType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                        if (!fileDaoBean.fileDaoBeans.isNullOrEmpty()) {
                            childDatas = Gson().fromJson(fileDaoBean.fileDaoBeans, leve1ListType) as MutableList<FileDaoBean>
                        } else {
                            childDatas = mutableListOf()
                        }

                        // Entries are matched by creatTime equality with the Photo; null times are
                        // skipped and the first match wins. With no match, contentType and
                        // cardType keep their previous values.
                        if (childDatas.size > 0) {
                            for (m in 0 until childDatas.size) {
                                val time = childDatas[m].creatTime
                                val urlTime = photos!!.creatTime
                                if (time != null && time == urlTime) {
                                    childPositon = m
                                    contentType = childDatas[m].type
                                    cardType = childDatas[m].cardType
                                    break
                                }
                            }
                        }
                    } else if (level == 2) {
                        val gson = Gson()
                        val leve1ListType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                        if (!fileDaoBean.fileDaoBeans.isNullOrEmpty()) {
                            childDatas = gson.fromJson(fileDaoBean.fileDaoBeans, leve1ListType) as MutableList<FileDaoBean>
                        } else {
                            childDatas = mutableListOf()
                        }

                        if (childDatas.size > 0) {
                            // The label lets a match in a grandchild list end both loops, leaving
                            // childTwoDatas as the list that holds the match, which is what the
                            // save methods rewrite.
                            outer@ for (m in 0 until childDatas.size) {
                                if (!childDatas[m].fileDaoBeans.isNullOrEmpty()) {
                                    childTwoDatas = gson.fromJson(childDatas[m].fileDaoBeans, leve1ListType) as MutableList<FileDaoBean>
                                }
                                if (childTwoDatas.size > 0) {
                                    for (n in 0 until childTwoDatas.size) {
                                        val time = childTwoDatas[n].creatTime
                                        val urlTime = photos!!.creatTime
                                        if (time != null && time == urlTime) {
                                            childTwoPositon = n
                                            childPositon = m
                                            contentType = childTwoDatas[n].type
                                            cardType = childTwoDatas[n].cardType
                                            break@outer
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The Add button's visibility is decided only after contentType and cardType
                    // are known from the matched entry.
                    if (isAdd()) {
                        findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                    }
                    progressDialog?.dismiss()
                } else {
                    progressDialog?.dismiss()
                    DDToastUtils.showShort("当前文件已被删除")
                    finish()
                }
            }

        }
    }

    /**
     * Type 0 allows adding below 20 pages; type 2 allows it only for the five listed card kinds;
     * every other type returns false. Example: type 2, "护照", 19 pages gives true, 20 pages gives
     * false.
     */
    private fun isAdd(): Boolean {
        if (contentType == 0) {
            return photos!!.paths!!.size < 20
        } else if (contentType == 2) {
            return when (cardType) {
                "卡证", "护照", "户口本", "银行卡", "驾驶证" -> {
                    photos!!.paths!!.size < 20
                }
                else -> false
            }
        }
        return false
    }

    override fun startObserve() {

    }


    /**
     * Request 600 appends camera pages and request 1008 replaces all pages; both then save the
     * full path list through updateDaoImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 600) {
                if (resultCode == 601) {
                    if (data != null) {
                        // The returned Photo's paths are appended after the existing pages and the
                        // list is redrawn before saving.
                        val photos: Photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                        photos.let {
                            this.photos!!.paths!!.addAll(it.paths!!)
                            mAdapter.notifyDataSetChanged()
                        }
                        this.photos?.run {
                            showProgressDialog()
                            // A fresh list is built from the merged paths and passed on for
                            // storage.
                            val pathsNew = mutableListOf<String>()
                            for (m in 0 until paths!!.size) {
                                pathsNew.add(paths!![m])
                            }
                            updateDaoImage(pathsNew)
                            // Add is hidden once the count reaches exactly 20, matching the cap in
                            // isAdd.
                            if (pathsNew.size == 20) {
                                findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                            }
                        }
                    }
                }
            } else if (requestCode == 1008) {
                if (resultCode == 1009) {
                    if (data != null) {
                        val photos: Photo = data.getParcelableExtra<Parcelable>("photos") as Photo
                        photos.let {
                            // The edited result becomes a new list that is handed to the adapter,
                            // so the old order and removed pages are dropped.
                            this.photos!!.paths = mutableListOf()
                            this.photos!!.paths!!.addAll(it.paths!!)
                            mAdapter.setNewInstance(this.photos!!.paths)
                        }
                        this.photos?.run {
                            showProgressDialog()
                            val pathsNew = mutableListOf<String>()
                            for (m in 0 until paths!!.size) {
                                pathsNew.add(paths!![m])
                            }
                            updateDaoImage(pathsNew)
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stores pathsNew as JSON in the images field of the entry chosen by level. Example at level 2
     * with childPositon 1 and childTwoPositon 0: childTwoDatas[0].images gets the path JSON,
     * childDatas[1].fileDaoBeans gets childTwoDatas as JSON, then the root's fileDaoBeans gets
     * childDatas. The size checks skip the save when the recorded indices are out of range.
     */
    internal fun updateDaoImage(pathsNew: MutableList<String>) {
        when (level) {
            1 -> {
                if (childDatas.size > childPositon) {
                    val gson = Gson()
                    childDatas[childPositon].images = gson.toJson(pathsNew)
                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                    updateImagesAction(fileDaoBean)
                }
            }
            2 -> {
                if (childTwoDatas.size > childTwoPositon && childDatas.size > childPositon) {
                    val gson = Gson()
                    childTwoDatas[childTwoPositon].images = gson.toJson(pathsNew)
                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                    updateImagesAction(fileDaoBean)
                }
            }
            0 -> {
                val gson = Gson()
                fileDaoBean.images = gson.toJson(pathsNew)
                updateImagesAction(fileDaoBean)
            }
        }
    }

    /**
     * Saves the root bean under the tag "complate_update_images"; only a status equal to that tag
     * sets "isrefresh" in MMKV, closes the progress dialog and redraws the list.
     */
    private fun updateImagesAction(dao: FileDaoBean) {
        mViewModel.updateFile(dao, "complate_update_images")
        mViewModel.status.observe(this) {
            if (it == "complate_update_images") {
                MmkvUtilDD.set("isrefresh", true)
                progressDialog?.dismiss()
                mAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Restores the normal layout: back arrow, original title, "批量" label and bottom bar; the
     * delete button and chooser list are hidden.
     */
    fun showOld() {
        findViewById<TextView>(R.id.tv_left).text = ""
        findViewById<TextView>(R.id.tv_left).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = photos!!.title
        findViewById<TextView>(R.id.tv_right).text = "批量"
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.VISIBLE
    }

    /**
     * Both storage permissions are requested together, but only the read result drives the export
     * below.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * 类型 1-PDF  2-图片
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission2(type: Int) {
        // requestEach emits one result per permission; the filter keeps only the read permission,
        // so the export runs once per request.
        RxPermissions(this)
            .requestEach(*storagePermissions).filter { it.name == Manifest.permission.READ_EXTERNAL_STORAGE }
            .subscribe { permission ->
                if (permission.granted) {
                    if (type == 1) {
                        //存pdf
                        val path = ZmFileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
                        // All pages go into one PDF in the app-named folder, named after the
                        // current time in milliseconds.
                        File(path).mkdirs()
                        val dirPdfPath = File(path + "/" + System.currentTimeMillis() + ".pdf")
                        for (i in 0 until photos!!.paths!!.size) {
                            // Pages are appended in order; the loop stops at the first page
                            // imageToPDF rejects, and the success toast appears only when the last
                            // page succeeds and the file exists.
                            if (!DDShareFileScan.imageToPDF(photos!!.paths!![i], dirPdfPath.absolutePath)) break
                            if (i == photos!!.paths!!.size - 1) {
                                if (dirPdfPath.exists()) {
                                    DDToastUtils.showShort("保存本地成功")
                                }
                            }
                        }

                    } else if (type == 2) {
                        //存图片
                        val path = ZmFileUtils.getRootPath().path + "/" + resources.getString(R.string.app_name)
                        // Each page is copied to a timestamped PNG in the app folder, then written
                        // into a MediaStore image row under Pictures plus the app name, and a scan
                        // broadcast is sent for the copied file.
                        for (i in 0 until photos!!.paths!!.size) {
                            val dirFile = File(path)
                            if (!dirFile.exists()) {//判断文件目录是否存在
                                dirFile.mkdirs()
                            }

                            val file = File(path, "${System.currentTimeMillis()}.png")
                            copySdcardFile(photos!!.paths!![i], file.getAbsolutePath())//图片
                            val contentValues = ContentValues()
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + resources.getString(R.string.app_name))
                            val uri = contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )!!
                            // The copied file's bytes are written through the content resolver
                            // stream, which use closes.
                            contentResolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
                            this.sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + file.getAbsolutePath())
                                )
                            )
                        }
                        DDToastUtils.showShort("保存成功")

                    }
                } else {
                    // Both branches show the same dialog, which offers to open the app's settings
                    // page.
                    if (permission.shouldShowRequestPermissionRationale) {

                        showWaringDialog()
                    } else {
                        showWaringDialog()
                    }
                }
            }
    }

    /**
     * 进度条dialog
     */
    internal fun showProgressDialog() {

        // Created lazily and reused, so repeated calls show the same dialog instance.
        if (progressDialog == null) {
            progressDialog = ProgressDialogDD(this, 1)
        }
        progressDialog!!.showDialog(supportFragmentManager)
    }

    /**
     * The listener is set again on each call; confirming opens this app's details settings with
     * request code 799.
     */
    private fun showWaringDialog() {
        if (permissionDialog == null) {
            permissionDialog = ZmPermissionsTipDialogZm(this)
        }
        permissionDialog!!.setOnSelectButtonListener(object :
            ZmPermissionsTipDialogZm.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                //跳到应用详情设置
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    /**
     * 改名字部分接口
     */
    fun updateNameDao(name: String) {
        // Follows the same path as updateDaoImage but writes title: level 0 edits the root, level
        // 1 a child, and level 2 a grandchild, then re-serialises each level up to the root. Only
        // the "complate_update_name" status updates the Photo title and the header.
        if (level == 0) {
            fileDaoBean.title = name
            mViewModel.run {
                updateFile(fileDaoBean, "complate_update_name")
                status.observe(this@KJScanComplateActivity) {
                    if (it == "complate_update_name") {
                        MmkvUtilDD.set("isrefresh", true)
                        photos!!.title = name
                        findViewById<TextView>(R.id.tv_title).text = name
                    }
                }
            }
        } else if (level == 1) {
            // Without a valid recorded index nothing is renamed or saved.
            if (childDatas.size > childPositon) {
                childDatas[childPositon].title = name
                val gson = Gson()
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                mViewModel.run {
                    updateFile(fileDaoBean, "complate_update_name")
                    status.observe(this@KJScanComplateActivity) {
                        if (it == "complate_update_name") {
                            MmkvUtilDD.set("isrefresh", true)
                            photos!!.title = name
                            findViewById<TextView>(R.id.tv_title).text = name
                        }
                    }
                }
            }
        } else if (level == 2) {
            // Both indices must be in range because the grandchild list is written back into its
            // parent child before the root is saved.
            if (childTwoDatas.size > childTwoPositon && childDatas.size > childPositon) {
                childTwoDatas[childTwoPositon].title = name
                val gson = Gson()
                childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                mViewModel.run {
                    updateFile(fileDaoBean, "complate_update_name")
                    status.observe(this@KJScanComplateActivity) {
                        if (it == "complate_update_name") {
                            MmkvUtilDD.set("isrefresh", true)
                            photos!!.title = name
                            findViewById<TextView>(R.id.tv_title).text = name
                        }
                    }
                }

            }
        }
    }


}
