/*
 * Shows a scanned page set received through the intent and lets the user rename it, copy its pages
 * into the gallery, share them as images or as one PDF, or store it as a record. Shared state
 * links the steps: `photos` holds the pages and title, and `dialog` is the single progress dialog
 * that `updateProgress` feeds. On completion, `toComplate` builds a `FileDaoBean` and either
 * inserts a new record or rewrites a parent's nested JSON list, depending on `datas` and `level`.
 * `toNext` then observes the view model's LiveData to dismiss progress and open
 * `KJScanComplateActivity`.
 */
package com.rs.scan.dots.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qw.soul2.R
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.dialog.FileButtomDialogDD
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.dialog.ZmPermissionsTipDialogZm
import com.rs.scan.dots.ext.copySdcardFile
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.KJUtilDD
import com.rs.scan.dots.util.MmkvUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.util.ZmFileUtils
import com.rs.scan.dots.vm.CameraViewModelDD

import java.io.File

import com.bumptech.glide.Glide

import com.tbruyelle.rxpermissions2.RxPermissions

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @Description 保存
 */
class KJScanSaveActivity : ZsBaseVMActivityKJ<CameraViewModelDD>(){

	/**
	 * Read from the "photos" extra; while null, the rename, share, save and PDF actions do
	 * nothing.
	 */
	private var photos:Photo? = null
	private var editContentDialog:EditContentDialog? = null
	private var permissionDialog: ZmPermissionsTipDialogZm? = null
	private var fileButtomDialog: FileButtomDialogDD? = null

	private var dialog: ProgressDialogDD? = null
	/**
	 * `toComplate` reads these: an empty `datas` means a new top-level record, otherwise `level`
	 * picks the nesting depth, `positon` indexes `datas` and `childPositon` indexes `childDatas`.
	 */
	internal var datas: MutableList<FileDaoBean> = mutableListOf()
	internal var childDatas: MutableList<FileDaoBean> = mutableListOf()
	internal var childDatasAll: MutableList<FileDaoBean>? = mutableListOf<FileDaoBean>()
	internal var childTwoDatasAll: MutableList<FileDaoBean>? = mutableListOf<FileDaoBean>()
	internal var childPositon = 0
	internal var positon = 0
	internal var level = 0
	/**
	 * Sent as the "id" extra only on the update path; the insert path uses the id emitted by the
	 * view model.
	 */
	internal var recordId = 0
	/**
	 * Set only by `toComplate`, and `toNext` navigates away only when it is true.
	 */
	private var isComplate = false
	/**
	 * The complete button proceeds only while this is false.
	 */
	private var isLoad = false
	private var contentType = 0
	private var cardType: String? = null
	private var commonTipDialog: CommonTipDialog? = null


	@SuppressLint("CheckResult")
	private fun checkAndRequestPermission2(type: Int) {
		val rxPermissions = RxPermissions(this)
		// `requestEach` emits one result per permission, and the filter keeps only the READ
		// result, so the WRITE outcome never drives these branches.
		rxPermissions.requestEach(*storagePermissions).filter { it.name == Manifest.permission.READ_EXTERNAL_STORAGE }.subscribe {
			if (it.granted) {
				// Type 1 is the only type handled; any other value does nothing even when
				// permission is granted.
				if(type == 1){
					saveAlbum()
				}
			} else if (it.shouldShowRequestPermissionRationale) {
				showWaringDialog()
			} else {
				showWaringDialog()
			}
		}
	}

	val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)

	override fun initView(savedInstanceState: Bundle?) {
		KJStatusBarUtilDD.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
		findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
		findViewById<ImageView>(R.id.iv_back).setOnClickListener {
			// The back arrow goes through the same confirmation as the system back key.
			showBackTip()
		}

		//获取意图
		intent?.also {
			photos = it.getParcelableExtra("photos")
			contentType = it.getIntExtra("contentType",0)
			cardType = it.getStringExtra("cardType")
			if(photos != null){
				findViewById<TextView>(R.id.tv_title).text = photos!!.title
				// Uses the first path as the thumbnail, so a non-null `photos` must carry at least
				// one path.
				Glide.with(this).load(photos!!.paths!![0]).into(findViewById<ImageView>(R.id.iv_photo))
				findViewById<TextView>(R.id.tv_photo_number).text = photos!!.paths!!.size.toString()
			}
		}
		findViewById<TextView>(R.id.tv_title).setOnClickListener {
			// The new title is written into `photos`, so any record or completion screen created
			// afterwards carries it.
			KJUtilDD.showInputDialog(this,true,object : EditContentDialog.ContentInputListener{
				override fun contentAdd(content: String) {
					if(photos != null){
						photos!!.title = content
						findViewById<TextView>(R.id.tv_title).text = content
						KJUtilDD.changeText(ActivityUtils.getTopActivity() as AppCompatActivity,findViewById<TextView>(R.id.tv_title),content)
					}
				}
			})
		}
		findViewById<TextView>(R.id.tv_save_index).setOnClickListener {
			KJUtilDD.showIndexFileListDialog(this,true)
		}
		RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_save_album), object : RxUtilsDD.OnEvent {
			override fun onEventClick() {
				checkAndRequestPermission2(1)
			}
		})
		RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_share_photo), object : RxUtilsDD.OnEvent {
			override fun onEventClick() {
				if(photos != null){
					// A single page is shared as one file; two or more pages are shared together
					// as a list.
					if(photos!!.paths!!.size == 1){
						DDShareFileScan.openFileByApp(this@KJScanSaveActivity,File(photos!!.paths!![0]))
					}else{
						var files:MutableList<File> = mutableListOf()
						photos!!.paths!!.forEach {
							files.add(File(it))
						}
						DDShareFileScan.openFileByApp(this@KJScanSaveActivity,files)
					}
				}
			}
		})
		RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_share_pdf), object : RxUtilsDD.OnEvent {
			override fun onEventClick() {
				if(photos != null){
					val pdfPath = ZmFileUtils.getRootPath().path+"/"+resources.getString(R.string.app_name)
					File(pdfPath).mkdirs()
					// The name comes from the current time in milliseconds, so each tap writes a
					// new PDF.
					val pdfFile = File("${pdfPath}/${System.currentTimeMillis()}.pdf")
					if(dialog == null){
						dialog = ProgressDialogDD(this@KJScanSaveActivity)
					}
					dialog!!.showDialog(supportFragmentManager)
					// `index` counts pages attempted before conversion; with 3 pages and a failure
					// on the second, `index` is 2, the loop breaks after dismissing the dialog, 2
					// ≠ 3, and no PDF is opened.
					var index = 0
					updateProgress(0)
					for(k in photos!!.paths!!.indices){
						index++
						updateProgress(index)
						if(!DDShareFileScan.imageToPDF(photos!!.paths!![k],pdfFile.absolutePath)) { dialog?.dismiss(); break }
					}
					if(index == photos!!.paths!!.size){
						dialog?.dismiss()
						if(pdfFile.exists()){
							DDShareFileScan.openPdfByApp(this@KJScanSaveActivity,pdfFile)
						}
					}
				}
			}
		})
		RxUtilsDD.doubleClick(findViewById<TextView>(R.id.tv_complate), object : RxUtilsDD.OnEvent {
			override fun onEventClick() {
				if(!isLoad){
					showView()
				}
			}
		})

	}

	private fun saveAlbum(){
		if(photos == null){
			return
		}
		// Each page is copied into this folder as a PNG and then written again through MediaStore
		// into Pictures/<app name>.
		val scenicPath = ZmFileUtils.getRootPath().path+"/"+resources.getString(R.string.app_name)
		var index = 0
		// No progress dialog is shown here, so these calls take effect only if `dialog` is already
		// showing from an earlier action.
		updateProgress(index)
		for (k in photos!!.paths!!.indices){
			index++
			updateProgress(index)
			if(!File(scenicPath).exists()){
				File(scenicPath).mkdirs()
			}
			val file = File(scenicPath,"${System.currentTimeMillis()}.png")
			copySdcardFile(photos!!.paths!![k],file.absolutePath)
			val values = ContentValues().also {
				it.put(MediaStore.Images.Media.DISPLAY_NAME,file.name)
				// 保存文件时设置文件的MIME类型
				it.put(MediaStore.Images.Media.MIME_TYPE,"image/png")
				it.put(MediaStore.Images.Media.RELATIVE_PATH,Environment.DIRECTORY_PICTURES+"/"+resources.getString(R.string.app_name))
			}
			// A null URI from `insert` or `openOutputStream` throws, which ends the loop part way
			// and skips the toast.
			val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values)!!
			contentResolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
			// Also asks the media scanner to index the copied PNG in the app folder.
			this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${file.absolutePath}")))
		}
		DDToastUtils.showShort("保存成功")
	}


	override fun onBackPressed() {
		showBackTip()
	}

	private fun showBackTip(){
		// The dialog is created once and reused; the confirm listener is set again on every call,
		// and the text is set after `show`.
		if(commonTipDialog == null){
			commonTipDialog = CommonTipDialog(this,"提示","返回将放弃已拍摄页面，确认返回吗？")
		}
		commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen{
			override fun onClickConfrim() {
				finish()
			}

		})
		commonTipDialog!!.show()
		commonTipDialog!!.setContent("返回将放弃已拍摄页面，确认返回吗？")
	}

	private fun showView(){
		toComplate()
	}

	/**
	 * The progress dialog stays open until an observer in `toNext` dismisses it.
	 */
	private fun toComplate(){
		isComplate = true
		if(dialog == null){
			dialog = ProgressDialogDD(this)
		}
		dialog!!.showDialog(supportFragmentManager)
		var index = 0
		updateProgress(index)
		if(datas.size > 0){
			when(level){
				0 -> {
					insertFile()
				}
				1 -> {
					// At level 1, the new file is appended to `childDatas` and `childDatasAll`,
					// and the parent at `datas[positon]` stores `childDatasAll` as JSON, or
					// `childDatas` when that is null.
					FileDaoBean().also {
						it.isFolder = false
						it.title = photos!!.title
						it.creatTime = System.currentTimeMillis()
						photos!!.creatTime = it.creatTime!!
						it.level = level
						photos!!.level = level
						it.type = contentType
						it.cardType = cardType?:""
						var list = mutableListOf<String>()
						for(k in photos!!.paths!!.indices){
							list.add(photos!!.paths!![k])
							index++
							updateProgress(index)
						}
						var gson = Gson()
						it.images = gson.toJson(list)
						childDatas.add(it)
						if(childDatasAll != null){
							childDatasAll!!.add(it)
						}
						datas[positon].fileDaoBeans = gson.toJson(if(childDatasAll!= null) childDatasAll else childDatas)
						updateFile(datas[positon])
					}
				}
				// At level 2, the file is nested inside `childDatas[childPositon]`, whose JSON
				// list is decoded first or started empty when blank.
				2 -> {
					FileDaoBean().also {
						it.isFolder = false
						it.title = photos!!.title
						it.creatTime = System.currentTimeMillis()
						photos!!.creatTime = it.creatTime!!
						it.level = level
						photos!!.level = level
						it.type = contentType
						it.cardType = cardType?:""
						var list = mutableListOf<String>()
						for(k in photos!!.paths!!.indices){
							index++
							updateProgress(index)
							list.add(photos!!.paths!![k])
						}
						var gson = Gson()
						it.images = gson.toJson(list)
						var fileBeanListType = object : TypeToken<MutableList<FileDaoBean>>() {}.type
						var tempDatas = mutableListOf<FileDaoBean>()
						if(!childDatas[childPositon].fileDaoBeans.isNullOrEmpty()){
							tempDatas = gson.fromJson(childDatas[childPositon].fileDaoBeans,fileBeanListType)
						}
						tempDatas.add(it)
						childDatas[childPositon].fileDaoBeans = gson.toJson(tempDatas)
						// Non-folder entries of `childDatasAll` are appended to `childDatas`
						// before the whole list is serialized into the parent; with 2 files and 1
						// folder there, 2 entries are added.
						if(childDatasAll != null){
							if (childDatasAll!!.isNotEmpty()){
								for(k in childDatasAll!!.indices){
									if(!childDatasAll!![k].isFolder){
										childDatas.add(childDatasAll!![k])
									}
								}
							}
						}
						datas[positon].fileDaoBeans = gson.toJson(childDatas)
						updateFile(datas[positon])
					}
				}
			}
		}else{
			insertFile()
		}

	}


	/**
	 * Builds a level-0 record holding the page paths as a JSON array, reporting progress as k+1 of
	 * the page count.
	 */
	private fun insertFile(){
		FileDaoBean().also {
			it.isFolder = false
			it.title = photos!!.title
			it.creatTime = System.currentTimeMillis()
			photos!!.creatTime = it.creatTime!!
			it.level = 0
			photos!!.level = 0
			it.type = contentType
			it.cardType = cardType?:""
			var list = mutableListOf<String>()
			for(k in photos!!.paths!!.indices){
				updateProgress(k+1)
				list.add(photos!!.paths!![k])
			}
			var gson = Gson()
			it.images = gson.toJson(list)
			insertFile(it)
		}

	}

	/**
	 * Posted to the UI thread and applied only while the inner dialog is showing; the total is
	 * always the current number of paths.
	 */
	private fun updateProgress(index:Int){
		runOnUiThread {
			if(dialog != null){
				if(dialog!!.dialog != null && dialog!!.dialog!!.isShowing){
					dialog!!.updateProgress(index,photos!!.paths!!.size)
				}
			}
		}

	}



	private fun updateFile(data:FileDaoBean){
		mViewModel.updateFile(data,"save_update")
		toNext("save_update")
	}

	private fun insertFile(data:FileDaoBean){
		mViewModel.insertFile(data,"save_id_insert")
		toNext("save_id_insert")
	}

	/**
	 * Adds observers to both `status` and `id` on every call; `event` decides which observer acts,
	 * so an update reacts only to `status` and an insert only to `id`.
	 */
	private fun toNext(event:String){
		mViewModel.status.observe(this, Observer {
			if(event == "save_update"){
				// Sets the "isrefresh" flag in MMKV before the screen closes.
				MmkvUtilDD.set("isrefresh",true)

				dialog?.dismiss()
				if(isComplate){
					startActivity(Intent(this,KJScanComplateActivity::class.java).putExtra("id",recordId).
					putExtra("photos",photos))
					finish()
				}
			}
		})
		mViewModel.id.observe(this, Observer {
			if(event == "save_id_insert"){
				MmkvUtilDD.set("isrefresh",true)
				dialog?.dismiss()
				if(isComplate){
					// The id emitted by the view model is converted with `toInt` before it is
					// passed on.
					startActivity(Intent(this,KJScanComplateActivity::class.java).putExtra("id",it.toInt()).
					putExtra("photos",photos))
					finish()
				}
			}
		})
	}


	override fun setLayoutId(): Int = R.layout.dd_activity_scan_save

	override fun initData() {
	}

	/**
	 * The view model is obtained through Koin.
	 */
	override fun initVM(): CameraViewModelDD = getViewModel()

	override fun onDestroy() {
		super.onDestroy()
	}

	/**
	 * The confirm button opens this app's settings page using request code 799.
	 */
	private fun showWaringDialog(){
		if(permissionDialog == null){
			permissionDialog = ZmPermissionsTipDialogZm(this)
		}
		permissionDialog!!.setOnSelectButtonListener(object :
			ZmPermissionsTipDialogZm.OnSelectQuitListener {
			override fun sure() {
				permissionDialog!!.dismiss()
				val intent = Intent()
				intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
				intent.data = Uri.fromParts("package", packageName, null)
				startActivityForResult(intent,799)
			}

		})
		permissionDialog!!.show()
	}

	override fun startObserve() {

	}
}
