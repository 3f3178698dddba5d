/*
 * Runs a CameraX capture screen with four modes chosen by contentType. Modes 0 and 1 take one
 * photo or a batch, mode 2 first lists card types from the view model, and mode 3 sends frames to
 * a QR analyzer. initCameta reads the launch extras; a nonzero isagin makes the screen hand photos
 * back to its caller with result 601 instead of opening the preview screen. Captured file paths
 * collect in photos, and aginOld resets them whenever the mode, shot setting or card type changes.
 * startCamera rebinds preview, capture and analysis after a permission grant or a resume, and
 * onActivityResult routes the album (700), settings (799) and preview (998) results.
 */
package com.rs.scan.dots.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.qw.soul2.R
import com.rs.scan.dots.adapter.DDCardTypeAdapter
import com.rs.scan.dots.dao.Photo
import com.rs.scan.dots.dialog.CommonTipDialog
import com.rs.scan.dots.dialog.ZmPermissionsTipDialogZm
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.ui.home.KJScanSaveActivity
import com.rs.scan.dots.ui.zsscan.DDFileUtilSup
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.DateUtilsDD
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.vm.CameraViewModelDD
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.dd_activity_camera_new.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class KJCameraNewActivity : ZsBaseVMActivityKJ<CameraViewModelDD>() {
    /**
     * Created in initCameta and shut down in onDestroy; it runs the image analyzer and the capture
     * callback off the main thread.
     */
    internal lateinit var cameraExecutor: ExecutorService
    /**
     * Stays null until the future in startCamera resolves, so onPause neither unbinds nor sets
     * isPauese before the camera has been started once.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    internal var imageCapture: ImageCapture? = null
    /**
     * File paths of the current batch. takePhoto caps its size at numberTip in multi mode, and
     * aginOld replaces it with a new empty list.
     */
    internal var photos = mutableListOf<String>()
    /**
     * Read from the intent only when isagin is nonzero; otherwise set by a card-list click or by
     * showTakeCardTipDialog. It is forwarded to the album, preview and save screens.
     */
    internal var cardType: String? = null
    /**
     * Tab that the cancel button of a tab-switch dialog (type 0) selects again.
     */
    private var lastTabPosition: Int = 0
    private var commonTipDialog: CommonTipDialog? = null
    private var cardTipDialog: CommonTipDialog? = null
    private val mAdapter: DDCardTypeAdapter by lazy { DDCardTypeAdapter(this@KJCameraNewActivity) }

    private val displayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Stays -1 until the camera_view.post block runs, so the display listener ignores rotation
     * events that arrive before layout.
     */
    internal var displayId: Int = -1

    /**
     * Nonzero means results go back to the caller with code 601. The value 1 also forces
     * single-shot mode in modes 0 and 1 and in card mode.
     */
    internal var isagin = 0
    /**
     * Replaces numberTip whenever isagin is nonzero.
     */
    internal var isSelectorqNumber = 0
    /**
     * Maximum number of photos in multi-shot mode: 20 by default, and 2 for some card types set in
     * addcardMarket.
     */
    var numberTip = 20
    internal var contentType = 0 //0 文档扫描 1文字提取 2証件掃描 3掃碼
    /**
     * Records whether the current binding uses the QR analyzer. showFunciton compares it with the
     * new mode to decide whether the camera must be rebound.
     */
    internal var isQr = false
    /**
     * Set only when onPause actually unbinds, so onResume rebinds only in that case.
     */
    private var isPauese = false
    /**
     * True from onResume until onStop or toPreview; onResult ignores QR results while it is false.
     */
    private var isResume = false

    /**
     * Starts off. The value is copied into imageCapture when toggled and again whenever
     * startCamera builds a new ImageCapture.
     */
    private var flashMode: Int by FlashModeDelegate(ImageCapture.FLASH_MODE_OFF, this)

    /**
     * Keeps the capture rotation in step with the display that hosts the viewfinder, so saved
     * photos follow device rotation.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // The synthetic view can be null once the layout is gone, so the event is skipped
            // then.
            camera_view?.let { view ->
                if (displayId == this@KJCameraNewActivity.displayId) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    // Only imageCapture is updated here; preview and analysis keep the rotation
                    // they were built with in startCamera.
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }

        override fun onDisplayRemoved(displayId: Int) {}
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(*cameraPermissions)
            .subscribe { permission ->
                if (permission.granted) {
                    startCamera()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
    }

    internal var permissionDialog: ZmPermissionsTipDialogZm? = null

    private fun showWaringDialog() {
        // One dialog instance is reused. Its listener is set again on every call, so the last
        // caller wins.
        if (permissionDialog == null) {
            permissionDialog = ZmPermissionsTipDialogZm(
                this@KJCameraNewActivity
            )
        }
        permissionDialog!!.setOnSelectButtonListener(object : ZmPermissionsTipDialogZm.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                // Opens this app's system settings page with request code 799. onActivityResult
                // then asks for the permission again when the user returns.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    @SuppressLint("MissingInflatedId")
    fun getTabView(text: String): View {
        val inflate = LayoutInflater.from(this@KJCameraNewActivity).inflate(R.layout.dd_layout_custom_tab, null)
        val tvName = inflate.findViewById<TextView>(R.id.tv_tab_name)
        tabNames.add(tvName)
        tvName.text = text
        return inflate
    }


    override fun setLayoutId(): Int {
        return R.layout.dd_activity_camera_new
    }

    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    /**
     * The album button requests both permissions, but only the read permission's result is acted
     * on (see checkAndRequestPermission2).
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    override fun initView(savedInstanceState: Bundle?) {
        // initCameta has to run first because getFuncationData uses the isagin and contentType
        // values it reads from the intent.
        KJStatusBarUtilDD.setPaddingSmart(this@KJCameraNewActivity, ly_top_title)

        initCameta()
        mViewModel.getFuncationData(isagin, contentType)

        iv_back.setOnClickListener {
            showCommonTipDialog(4)
        }
        // isSelected tracks whether the grid is showing. It is flipped only after the icon and
        // visibility are updated from the old value.
        iv_cameta_gril.isSelected = false
        iv_cameta_gril.setOnClickListener {
            if (iv_cameta_gril.isSelected) {
                iv_cameta_gril.setImageResource(R.mipmap.ic_camera_gril_close)
                gridview.visibility = View.GONE
            } else {
                iv_cameta_gril.setImageResource(R.mipmap.ic_camera_grid)
                gridview.visibility = View.VISIBLE
            }
            iv_cameta_gril.isSelected = !iv_cameta_gril.isSelected
        }

        iv_cameta_light.setOnClickListener {

            // Any flash mode other than off turns it off; off turns it on. The live use case is
            // updated only if one is bound.
            if (flashMode != ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_OFF
            } else {
                flashMode = ImageCapture.FLASH_MODE_ON
            }
            imageCapture?.flashMode = flashMode
        }

        rb_take_single.setOnClickListener {
            showCommonTipDialog(1)
        }
        rb_take_more.setOnClickListener {
            showCommonTipDialog(2)
        }

        //选择相册
        RxUtilsDD.doubleClick(album_button, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                    checkAndRequestPermission2()
            }

        })

        // Card-mode album button (showCardMarket makes it visible). Unlike album_button it also
        // passes cardType and skips the storage permission request.
        RxUtilsDD.doubleClick(album_button_one, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(
                        this@KJCameraNewActivity,
                        KJPhotoAlbumActivity::class.java
                    ).putExtra("isagin", isagin).putExtra("cardType", cardType)
                        .putExtra("contentType", contentType).putExtra("isSelectorqNumber",isSelectorqNumber),
                    700
                )
            }


        })
        //下一步
        RxUtilsDD.doubleClick(tv_more_next, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // Ends a multi-shot batch: toPreview(null) sends the collected photos on, and the
                // tab bar comes back.
                toPreview(null)
                tab_function.visibility = View.VISIBLE
            }
        })
        RxUtilsDD.doubleClick(tv_card_back, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                showCommonTipDialog(3)
            }

        })
        RxUtilsDD.doubleClick(take_photo_button, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {

                // The permission is checked on every press because it can be revoked while the
                // screen is open. Without it the press only requests the permission.
                val takePermission = ContextCompat.checkSelfPermission(
                    this@KJCameraNewActivity,
                    Manifest.permission.CAMERA
                )
                if (takePermission == PackageManager.PERMISSION_GRANTED) {
                    takePhoto()
                } else {
                    checkAndRequestPermission()
                }
            }

        })
        // Card choice is accepted only in a fresh session (isagin == 0). aginOld reapplies the
        // card overlay with the back button INVISIBLE, so the lines after it show the camera and
        // the back button again.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_card_bg && isagin == 0) {
                mAdapter.updateItem(position)
                this@KJCameraNewActivity.cardType = mAdapter.data[position].type!!
                aginOld()
                ly_camera.visibility = View.VISIBLE
                tv_card_back.visibility = View.VISIBLE
                tab_function.visibility= View.GONE
            }

        }

    }

    /**
     * Reads the launch extras, creates the executor, registers the display listener and starts the
     * camera only if permission is already granted. Otherwise the first shutter press or mode
     * change asks for it.
     */
    private fun initCameta() {
        rb_take_single.isSelected = true
        rb_take_more.isSelected = false
        val intent = getIntent()
        intent?.run {
            contentType = intent.getIntExtra("contentType", 0)
            isagin = intent.getIntExtra("isagin", 0)
            isSelectorqNumber = intent.getIntExtra("isSelectorqNumber", 0)
            if (isagin != 0) {
                cardType = intent.getStringExtra("cardType")
            }
            // Makes a cancelled first tab switch return to the launch mode.
            lastTabPosition = contentType
        }

        cameraExecutor = Executors.newSingleThreadExecutor()

        displayManager.registerDisplayListener(displayListener, null)
        flashMode = ImageCapture.FLASH_MODE_OFF
        // The view's display is only attached after layout, so the id is read in a posted block.
        camera_view.post {
            camera_view.display.displayId
            displayId = camera_view.display.displayId
        }

        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }

        // No request is made here, so a user who has not yet granted the camera sees no preview
        // until an action triggers checkAndRequestPermission.
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }


    }

    /**
     * Acts only on a non-empty result while resumed and in QR mode (3). toPreview clears isResume,
     * so once one result has been forwarded, later ones are dropped until the next onResume.
     */
    internal fun onResult(result: String?) {
        result?.let {
            if (result.isNotEmpty()) {
                if (isResume && contentType == 3) {
                    toPreview(result)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer thread; the display and orientation listeners are released alongside
        // it.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationEventListener.disable()
    }

    override fun onPause() {
        super.onPause()
        // Unbinding releases the camera while in the background, and isPauese tells onResume to
        // bind again.
        cameraProvider?.let {
            isPauese = true
            it.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // Rebinds only after a pause that unbound and only with permission still granted. On the
        // first resume initCameta has already started the camera.
        if (isPauese) {
            val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            }
            isPauese = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Enabled in onStart but disabled only in onDestroy, so it stays enabled while stopped.
        orientationEventListener.enable()
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this@KJCameraNewActivity)
        cameraProviderFuture.addListener({
            try {
                // Either failure shows a toast and leaves the previous use cases, if any, in
                // place.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            // Falls back to rotation 0 when the viewfinder is not attached to a display yet.
            val rotation =
                if (camera_view.display != null) camera_view.display.rotation else 0
            // cameraProvider was assigned just above; the local copy makes it non-null for the
            // calls below.
            val cameraProvider =
                this@KJCameraNewActivity.cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

            preview = Preview.Builder().apply {
                setTargetRotation(rotation)
                setTargetResolution(Size(1080, 1920))
            }.build()
            imageCapture = ImageCapture.Builder().apply {
                setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                setFlashMode(flashMode) // 设置闪光灯模式
                setTargetRotation(rotation)
                setTargetResolution(Size(1080, 1920))
            }.build()

            val imageAnalysis = ImageAnalysis.Builder().apply {
                setTargetResolution(Size(1080, 1920))
                setTargetRotation(rotation)
            }.build()

            // QR mode gets a QR analyzer fed into QrResultHandler; every other mode gets
            // NoOpAnalyzer. isQr records which one is bound for showFunciton.
            if (contentType == 3) {
                imageAnalysis.setAnalyzer(
                    cameraExecutor,
                    QRcodeAnalyzer(QrResultHandler(this@KJCameraNewActivity))
                )
                isQr = true
            } else {
                imageAnalysis.setAnalyzer(
                    cameraExecutor,
                    NoOpAnalyzer
                )
                isQr = false
            }


            // Must unbind the use-cases before rebinding them.
            cameraProvider.unbindAll()

            try {

                // Binding the ImageAnalysis in every mode keeps one set of use cases; only its
                // analyzer differs.
                cameraProvider.bindToLifecycle(
                    this,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    this@KJCameraNewActivity.preview,
                    this@KJCameraNewActivity.imageCapture,
                    imageAnalysis
                )


                // Attach the viewfinder's surface provider to preview use case
                preview?.setSurfaceProvider(camera_view.getSurfaceProvider())
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Only multi-shot mode has a cap. With numberTip 2 and two paths already in photos, the third
     * press hides the toggle, shows the limit toast and takes nothing. Single mode always
     * captures.
     */
    private fun takePhoto() {
        if (rb_take_more.isSelected) {
            if (photos.size == numberTip) {
                rg_single_more.visibility = View.GONE
                DDToastUtils.showShort("最多支持拍摄${numberTip}张")
                return
            }
        }
        takePicture()
    }

    /**
     * Needs startCamera to have built imageCapture. The file is named from the current
     * milliseconds with a .png suffix, and TakePictureCallback gets that file and runs on
     * cameraExecutor.
     */
    private fun takePicture() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture =
            this.imageCapture ?: throw IllegalStateException("Camera initialization failed.")

        // Setup image capture metadata
        val metadata = ImageCapture.Metadata().apply {

            // Do not mirror the saved image
            isReversedHorizontal = false
        }

        // Create output file to hold the image
        val photoFile = DDFileUtilSup.getSaveFile(
            this@KJCameraNewActivity,
            "${System.currentTimeMillis()}.png"
        )
        // The metadata sets the saved image to be left unmirrored.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions, cameraExecutor, TakePictureCallback(this, photoFile)
        )
    }

    /**
     * Caller type codes: 0 tab switch to tabPosition, 1 single shot, 2 multi shot, 3 back to the
     * card list, 4 leave. When photos is not empty the action waits for a confirm that discards
     * them; otherwise it runs at once.
     */
    internal fun showCommonTipDialog(type: Int, tabPosition: Int = 0) {
        if (photos.size > 0) {
            val first = "切换将放弃已拍摄页面，确定切换吗？"
            val second = "返回将放弃已拍摄页面，确认返回吗？"
            if (commonTipDialog == null) {
                // The dialog is built once with the text for the first caller's type. setContent
                // after show puts in the right text each time.
                val content = if (type == 0) first else second
                commonTipDialog = CommonTipDialog(this, "提示", content)
            }
            // Listeners are replaced on every call, so the confirm and cancel handlers always see
            // this call's type and tabPosition.
            commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    if (type == 4) {
                        finish()
                    } else {
                        aginOld()
                        // In card mode, type 1 or 2 matches no branch and only resets through
                        // aginOld. Type 3 returns to the card list with multi-shot selected.
                        if (type == 0 || contentType == 2) {
                            when (type) {
                                0 -> {
                                    lastTabPosition = tabPosition
                                    contentType = tabPosition
                                    showFunciton(tabPosition)
                                }

                                3 -> {
                                    rb_take_more.isSelected = true
                                    ly_camera.visibility = View.GONE
                                    tab_function.visibility = View.VISIBLE
                                }
                            }

                        } else {
                            updateSingleType(type)
                            DDToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
                        }
                    }

                }
            })

            commonTipDialog!!.setCancleListen(object : CommonTipDialog.OnCancleClickListen {
                override fun onClickCancle() {
                    // The TabLayout has already moved to the new tab, so cancelling selects the
                    // old tab again.
                    if (type == 0) {
                        tab_function.getTabAt(lastTabPosition)?.select()
                    }

                }

            })

            commonTipDialog!!.show()
            commonTipDialog!!.setContent(if (type == 0) first else second)

        } else {
            // Without photos, types 1 and 2 switch the shot setting, 3 and 0 reset and switch, and
            // any other type (4) finishes.
            if (type != 1 && type != 2) {
                if (type == 3) {
                    aginOld()
                    rb_take_more.isSelected = true
                    ly_camera.visibility = View.GONE
                    tab_function.visibility = View.VISIBLE
                } else if (type == 0) {
                    contentType = tabPosition
                    aginOld()
                    showFunciton(tabPosition)
                } else {
                    finish()
                }

            } else {
                updateSingleType(type)
                DDToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
            }
        }

    }

    /**
     * Starts a new session: a new empty list, single-shot selection and styling. In card mode (2)
     * it also reapplies the overlay through showCardMarket, and then hides the camera area, which
     * the caller shows again when needed.
     */
    private fun aginOld(showCardBack : Boolean = false) {
        photos = mutableListOf()
        // photos is already empty here, so showMorePhoto resets the counter to 0 and leaves the
        // thumbnail unchanged.
        if (rb_take_more.isSelected) {
            fy_more.visibility = View.INVISIBLE
            showMorePhoto()
        }
        tv_take_more_tip.visibility = View.GONE
        fy_more.visibility = View.INVISIBLE
        rb_take_single.isSelected = true
        rb_take_more.isSelected = false
        rb_take_single.setTextColor(
            resources.getColor(R.color.color333333)
        )
        rb_take_single.setBackgroundResource(R.drawable.shape_fff_15)
        rb_take_more.setTextColor(
            resources.getColor(R.color.color_FFFFFF)
        )
        rb_take_more.setBackgroundResource(R.color.transparent)
        rb_take_single.visibility = View.VISIBLE
        rb_take_more.visibility = View.VISIBLE
        // showCardMarket selects multi-shot again, so in card mode the single-shot selection set
        // above does not last. showCardBack defaults to false here but true in showCardMarket.
        if (contentType == 2) {
            findViewById<TextView>(R.id.tv_number).text = "0/2"
            tv_number.visibility = View.GONE
            cardType?.let {
                showCardMarket(it, showCardBack)
            }
            fy_more.visibility = View.GONE
            ry_child_function.visibility = View.VISIBLE
            ly_camera.visibility = View.GONE
            rg_single_more.visibility = View.GONE
        }
    }

    /**
     * Type 1 selects single shot and any other value selects multi shot. Only selection state and
     * colours change, and photos is not touched.
     */
    private fun updateSingleType(type: Int) {
        if (type == 1) {
            //单张
            rb_take_single.isSelected = true
            rb_take_more.isSelected = false
            rb_take_single.setTextColor(
                resources.getColor(R.color.color333333)
            )
            rb_take_single.setBackgroundResource(R.drawable.shape_fff_15)
            rb_take_more.setTextColor(
                resources.getColor(R.color.color_FFFFFF)
            )
            rb_take_more.setBackgroundResource(R.color.transparent)

        } else {
            //多张
            rb_take_more.isSelected = true
            rb_take_single.isSelected = false
            rb_take_more.setTextColor(
                resources.getColor(R.color.color333333)
            )
            rb_take_more.setBackgroundResource(R.drawable.shape_fff_15)
            rb_take_single.setTextColor(
                resources.getColor(R.color.color_FFFFFF)
            )
            rb_take_single.setBackgroundResource(R.color.transparent)

        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits one result per permission name, so the filter keeps only the read
        // permission and the album opens at most once.
        rxPermissions.requestEach(*storagePermissions).filter { it.name == Manifest.permission.READ_EXTERNAL_STORAGE }
            .subscribe { permission ->
                if (permission.granted) {
                    startActivityForResult(
                        Intent(
                            this@KJCameraNewActivity,
                            KJPhotoAlbumActivity::class.java
                        ).putExtra("isagin", isagin).putExtra("contentType", contentType)
                            .putExtra("isSelectorqNumber", isSelectorqNumber),
                        700
                    )
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
    }

    /**
     * 799 is the return from app settings. 700/701 is a photo picked in the album. Result 999 is
     * routed by mode and 599 finishes. Any exception thrown while handling is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 799) {
                checkAndRequestPermission()
            }
            if (requestCode == 700 && resultCode == 701) {
                data?.run {
                    // A nonzero isagin returns the album photo to this screen's caller as 601.
                    // Otherwise it goes to the preview screen as request 998, and the session
                    // resets.
                    val photo = getParcelableExtra<Parcelable>("photos") as Photo
                    if (isagin != 0) {
                        setResult(601, Intent().apply {
                            putExtra("photos", photo)
                        })
                        finish()

                    } else {
                        startActivityForResult(
                            Intent(
                                this@KJCameraNewActivity,
                                KJPhotoPreviewActivity::class.java
                            ).putExtra("photos", photo).putExtra("contentType", contentType)
                                .putExtra("cardType", cardType),
                            998
                        )
                        aginOld()
                        if (contentType == 2) tab_function.visibility = View.VISIBLE
                    }
                }

            }
            // Any request returning 999 reaches this block. Modes 0 and 2 open the save screen
            // with the returned photo (mode 2 adds cardType) and finish, mode 1 only finishes, and
            // mode 3 has no branch.
            if (resultCode == 999) {
                when (contentType) {
                    0 -> {
                        data?.run {
                            val photo = getParcelableExtra<Parcelable>("photos") as Photo
                            startActivity(
                                Intent(
                                    this@KJCameraNewActivity,
                                    KJScanSaveActivity::class.java
                                ).putExtra("photos", photo).putExtra("contentType", contentType)
                            )
                            finish()
                        }

                    }

                    1 -> {
                        finish()
                    }

                    2 -> {
                        data?.run {
                            val photo = getParcelableExtra<Parcelable>("photos") as Photo
                            startActivity(
                                Intent(
                                    this@KJCameraNewActivity,
                                    KJScanSaveActivity::class.java
                                ).putExtra("photos", photo).putExtra("contentType", contentType)
                                    .putExtra("cardType", cardType)
                            )
                            finish()
                        }
                    }
                }
            }

            if (resultCode == 599) {
                finish()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Clears isResume first so further QR results are ignored. With isagin nonzero it returns
     * Photo(photos) as 601 and finishes. Otherwise it builds a Photo from the mode's label and
     * opens the preview screen with request 998.
     */
    internal fun toPreview(result: String? = null) {
        isResume = false
        if (isagin != 0) {
            setResult(601, Intent().apply {
                putExtra("photos", Photo(photos))
            })
            finish()


        } else {
            var typeName = ""
            var qrText: String? = null
            var photoTitle = ""
            val millis = System.currentTimeMillis()
            when (contentType) {
                0 -> {
                    typeName = "文档扫描"
                }

                1 -> {
                    typeName = "文字提取"
                }

                2 -> {
                    typeName = "证件扫描"

                }

                3 -> {
                    typeName = "二维码扫描"
                    qrText = result

                }
            }

            // The title is the type label followed by the formatted date of the same millis that
            // is stored in the Photo.
            photoTitle = typeName+ DateUtilsDD.convertMsToDate1(millis)
            // cardType falls back to an empty string. qrtext is set only for a non-empty QR
            // result, so modes 0 to 2 always pass null.
            val photo = Photo(
                photos,
                typeName,
                photoTitle,
                cardType ?: "",
                0,
                millis,
                qrtext = if (!qrText.isNullOrEmpty()) qrText else null
            )

            // aginOld assigns a new list rather than clearing, so the list handed to Photo is not
            // emptied by this reset.
            aginOld()
            startActivityForResult(
                Intent(this@KJCameraNewActivity, KJPhotoPreviewActivity::class.java).putExtra(
                    "photos",
                    photo
                ).putExtra("contentType", contentType).putExtra("cardType", cardType), 998
            )
        }
    }


    /**
     * Indices follow the order of getTabView calls, and showFunciton uses contentType and position
     * as indices into it.
     */
    var tabNames = mutableListOf<TextView>()

    /**
     * position -1 highlights and selects the tab for contentType (index 0 when isagin is nonzero);
     * any other position only recolours the tabs. The views are then set up from contentType, not
     * from position.
     */
    internal fun showFunciton(position: Int) {
        if (position == -1) {
            if (isagin != 0) {
                tabNames[0].setTextColor(resources.getColor(R.color.colorAccent))
            } else
            {
                tabNames[contentType].setTextColor(resources.getColor(R.color.colorAccent))
            }
            tab_function.getTabAt(contentType)?.select()


        } else {
            for (i in 0 until tabNames.size) {
                if (position == i) {
                    tabNames[i].setTextColor(
                        resources.getColor(R.color.colorAccent)
                    )
                } else {
                    tabNames[i].setTextColor(
                        resources.getColor(R.color.color_666666)
                    )
                }
            }
        }

        when (contentType) {
            0 -> {
                //文档扫描
                if (isQr) {
                    // Modes 0 to 2 need the no-op analyzer. When the QR analyzer is bound, the
                    // permission request leads to startCamera and a rebind.
                    checkAndRequestPermission()
                }
                iv_cameta_light.visibility = View.VISIBLE
                iv_cameta_gril.visibility = View.VISIBLE

                fy_more.visibility = View.INVISIBLE
                ly_camera.visibility = View.VISIBLE
                ry_child_function.visibility = View.GONE
                scanner_view.visibility = View.GONE
                tv_card_back.visibility = View.GONE
                album_button.visibility = View.VISIBLE
                album_button_one.visibility = View.GONE
                layout_card_market.visibility = View.GONE
                ry_bottom_function.setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
                // Fresh sessions get the default cap of 20. isagin 1 forces single shot, and other
                // nonzero values keep the toggle with the caller's count as the cap.
                if (isagin == 0) {
                    numberTip = 20
                    rg_single_more.visibility = View.VISIBLE
                } else {
                    numberTip = isSelectorqNumber
                    if (isagin == 1) {
                        rg_single_more.visibility = View.GONE
                        rb_take_single.isSelected = true
                        rb_take_more.isSelected = false
                    } else {
                        rg_single_more.visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                //文字提取
                if (isQr) {
                    checkAndRequestPermission()
                }
                iv_cameta_light.visibility = View.VISIBLE
                iv_cameta_gril.visibility = View.VISIBLE

                fy_more.visibility = View.INVISIBLE
                ly_camera.visibility = View.VISIBLE
                ry_child_function.visibility = View.GONE
                scanner_view.visibility = View.GONE
                tv_card_back.visibility = View.GONE
                album_button.visibility = View.VISIBLE
                album_button_one.visibility = View.GONE
                layout_card_market.visibility = View.GONE
                ry_bottom_function.setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
                // Unlike mode 0, any isagin other than 1 (including 0) uses the default cap of 20.
                if (isagin != 1) {
                    numberTip = 20
                    rg_single_more.visibility = View.VISIBLE
                } else {
                    numberTip = isSelectorqNumber
                    rg_single_more.visibility = View.GONE
                    rb_take_single.isSelected = true
                    rb_take_more.isSelected = false
                }
            }

            2 -> {
                //证件扫描
                if (isQr) {
                    checkAndRequestPermission()
                }
                iv_cameta_light.visibility = View.VISIBLE
                iv_cameta_gril.visibility = View.VISIBLE

                fy_more.visibility = View.INVISIBLE
                ry_child_function.visibility = View.VISIBLE
                ly_camera.visibility = View.GONE
                scanner_view.visibility = View.GONE
                tv_card_back.visibility = View.GONE
                album_button.visibility = View.VISIBLE
                album_button_one.visibility = View.GONE
                layout_card_market.visibility = View.VISIBLE
                ry_bottom_function.setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
                // The card list and the rest of the card setup continue in the cardTypes observer
                // in startObserve.
                mViewModel.getCardType()
            }

            3 -> {
                //二维码扫描
                if (!isQr) {
                    // QR mode needs the QR analyzer, so the camera is rebound when the current
                    // binding lacks it.
                    checkAndRequestPermission()
                }
                iv_cameta_light.visibility = View.GONE
                iv_cameta_gril.visibility = View.GONE
                fy_more.visibility = View.INVISIBLE
                ly_camera.visibility = View.GONE
                ry_child_function.visibility = View.GONE
                rg_single_more.visibility = View.GONE
                scanner_view.visibility = View.VISIBLE
                tv_card_back.visibility = View.GONE
                album_button.visibility = View.VISIBLE
                album_button_one.visibility = View.GONE
                layout_card_market.visibility = View.GONE
                ry_bottom_function.setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
            }
        }
    }

    /**
     * Sets the cap and overlay image for a card type. An unknown string leaves both as they were.
     * Only the branch at 893 shows tv_number.
     */
    private fun addcardMarket(type: String) {
        when (type) {
            "银行卡" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_bank_market)

            }

            "户口本" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_hukou_three)

            }

            "身份证" -> {
                numberTip = 2
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_card_id_back)

            }

            "户口本(双拼)" -> {
                numberTip = 2
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_hukou_one)

            }

            "卡证(双拼)" -> {
                numberTip = 2
                tv_number.visibility = View.VISIBLE
                iv_market.setImageResource(R.mipmap.ic_hukou_three)

            }

            "卡证" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_hukou_three)

            }

            "驾驶证" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_jiashi_one)

            }

            "行驶证" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_jiashi_one)

            }

            "护照" -> {
                numberTip = 20
                tv_number.visibility = View.GONE
                iv_market.setImageResource(R.mipmap.ic_huhzao_one)

            }
        }

        // Runs after the type branches so that callers with isagin set override them: 1 forces
        // single shot, and any nonzero value uses the caller's count as the cap.
        if (isagin == 1) {
            rg_single_more.visibility = View.GONE
            rb_take_single.isSelected = true
            rb_take_more.isSelected = false
        }
        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }
    }

    /**
     * Selects multi shot and shows the camera with the card overlay while hiding the tabs.
     * INVISIBLE keeps the back button's layout space. addcardMarket runs last so its isagin
     * overrides win.
     */
    private fun showCardMarket(type: String,showCardBack:Boolean = true) {
        rb_take_single.isSelected = false
        rb_take_more.isSelected = true
        if (showCardBack) {
            tv_card_back.visibility = View.VISIBLE
        } else {
            tv_card_back.visibility = View.INVISIBLE
        }
        album_button.visibility = View.GONE
        album_button_one.visibility = View.VISIBLE
        fy_more.visibility = View.GONE
        ry_child_function.visibility = View.VISIBLE
        tab_function.visibility = View.GONE
        ly_camera.visibility = View.VISIBLE
        tv_take_more_tip.visibility = View.GONE
        rg_single_more.visibility = View.GONE
        addcardMarket(type)
    }


    internal fun showMorePhoto() {
        // The counter always follows photos.size. The thumbnail loads the newest path and is not
        // cleared when the list is empty.
        tv_phone_number.text = photos.size.toString()

        if (photos.isNotEmpty()) {
            Glide.with(this@KJCameraNewActivity)
                .load(photos[photos.size - 1])
                .into(iv_top_phone)
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.run {
            // Tab building is left to FunctionTabsObserver.
            functions.observe(
                this@KJCameraNewActivity,
                FunctionTabsObserver(this@KJCameraNewActivity)
            )

            // Each emission sets the adapter and replaces its data with a copy of the list.
            cardTypes.observe(this@KJCameraNewActivity) {
                if (it != null) {
                    ry_child_function.adapter = mAdapter
                    mAdapter.setNewInstance(it.toMutableList())
                    // In a fresh session the first card type becomes the default, and the tip
                    // dialog asks to begin. Otherwise the caller's cardType is selected straight
                    // away.
                    if (isagin == 0) {
                        showTakeCardTipDialog(mAdapter.data[0].type!!)
                        tab_function.visibility = View.VISIBLE
                    } else {
                        cardType?.let { type ->
                            var position = 0
                            when (type) {

                                "银行卡" -> {
                                    position = 0
                                }

                                "户口本" -> {
                                    position = 2
                                }

                                "身份证" -> {
                                    position = 1
                                }

                                "户口本(双拼)" -> {
                                    position = 3
                                }

                                "卡证(双拼)" -> {
                                    position = 8
                                }

                                "卡证" -> {
                                    position = 7
                                }

                                "驾驶证" -> {
                                    position = 5
                                }

                                "行驶证" -> {
                                    position = 6
                                }

                                "护照" -> {
                                    position = 4
                                }
                            }

                            mAdapter.updateItem(position)
                            // false keeps the back button invisible, since a caller-fixed card
                            // type cannot be changed here.
                            showCardMarket(type,false)
                            tab_function.visibility = View.GONE
                        }
                    }

                }
            }
        }
    }

    override fun initVM(): CameraViewModelDD? {
        return getViewModel<CameraViewModelDD>()
    }

    fun addTab(tab: String) {
        // The custom view goes through getTabView so that its TextView is registered in tabNames.
        tab_function.addTab(tab_function.newTab().setCustomView(getTabView(tab)))
    }

    private fun showTakeCardTipDialog(type: String){
        // cardType is set before the user confirms, so it already holds this default if the dialog
        // is dismissed.
        cardType = type
        if (cardTipDialog==null){
            cardTipDialog = CommonTipDialog(this@KJCameraNewActivity, "", "与打印A4纸扫描相同，可直接用于开户申请、事务办理",false,"开始制作")
        }
        cardTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                // Unlike a list click, this reset passes true so the overlay shows the back
                // button.
                aginOld(true)
                ly_camera.visibility = View.VISIBLE
                tv_card_back.visibility = View.VISIBLE
                tab_function.visibility = View.GONE

            }

        })
        cardTipDialog!!.show()

    }

    /**
     * Created on first use in onStart and built by OrientationListenerFactory with this activity.
     */
    private val orientationEventListener by lazy(OrientationListenerFactory(this))
}
