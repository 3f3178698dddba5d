/*
 * Shows a splash screen that gates entry on the user's agreement, then opens the main screen after
 * a fixed delay. On creation, initView starts a background fetch of agreement links into MMKV,
 * then either goes straight to next() or shows the agreement dialog, whose accept path saves
 * consent and initializes the SDKs first. next() registers launcher shortcuts once and posts a
 * task on mHandler that opens MainActivityZs four seconds later. onDestroy clears that handler so
 * the launch cannot run after the activity is gone, and the back key is swallowed for the whole
 * splash.
 */
package com.rs.scan.dots.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.qw.soul2.R
import com.rs.scan.dots.api.NEW_URL
import com.rs.scan.dots.api.SupRetrofitClientDD
import com.rs.scan.dots.app.DDMyApplication
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.dialog.PermissionDialogDD
import com.rs.scan.dots.ui.MainActivityZs
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.util.DDChannelUtilSup
import com.rs.scan.dots.util.DDLogUtils
import com.rs.scan.dots.util.DDSPUtils
import com.rs.scan.dots.util.MmkvUtilDD
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class SplashActivityZs : ZsBaseActivityKJ() {
    private var premissDia: PermissionDialogDD?=null
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread;
     * onDestroy removes everything queued on it.
     */
    private val mHandler = Handler()
    /**
     * Posted only by next(); it runs openHome, which starts the main screen and finishes this one.
     */
    private val mGoMainTask: Runnable = object : Runnable {
        override fun run() {
            DDLogUtils.eTag("splash", "goMain")
            openHome()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val channel = DDChannelUtilSup.getChannel(this)
        if(channel.contains("vivo")){
            next()
            return
        }
        val currentTime = Date().time
        val lastTime=MmkvUtilDD.getLong("permission",0L)
        // 距上次申请超过两天才再次申请
        if((currentTime-lastTime)>172800000){
            MmkvUtilDD.setLong("permission", Date().time)
            if(!MmkvUtilDD.getBoolean("permissdialog_isShow")){
                premissDia= PermissionDialogDD(this,"0")
                Handler(Looper.getMainLooper()).postDelayed({premissDia?.show()},500)
                MmkvUtilDD.set("permissdialog_isShow",true)
            }
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(*phoneStatePermissions).subscribe { permission ->
                premissDia?.dismiss()
                checkAndRequestPermission2()
            }
        }else{
            next()
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        if(!MmkvUtilDD.getBoolean("permissdialog_isShow1")){
            premissDia= PermissionDialogDD(this,"1")
            Handler(Looper.getMainLooper()).postDelayed({premissDia?.show()},500)
            MmkvUtilDD.set("permissdialog_isShow1",true)
        }
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(*storagePermissions).subscribe { permission ->
            premissDia?.dismiss()
            if (permission.granted) {
                next()
            } else {
                next()
            }
        }
    }

    val phoneStatePermissions=arrayOf(android.Manifest.permission.READ_PHONE_STATE)
    val storagePermissions=arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,)

    /**
     * 创建Intent并添加Action和额外信息
     */
    private fun createIntent(content: String): Intent? {
        val intent = Intent(this@SplashActivityZs, MainActivityZs::class.java)
        intent.setAction(Intent.ACTION_MAIN)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("intent", content)
        return intent
    }
    /**
     * 创建快捷方式
     */
    private fun createShortcut() {
        // ShortcutManager and ShortcutInfo exist only from API 25, so older devices skip shortcuts
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The preference flag makes the shortcuts register once per install as long as the
                // preferences survive. If anything below throws, the flag is never written, so the
                // next launch tries again.
                val isShortcutCreated = DDSPUtils.getInstance()
                    .getBoolean("isShortcutCreated", false)
                if (!isShortcutCreated) {
                    val shortcutManager = getSystemService(
                        ShortcutManager::class.java
                    )
                    // Ranks 0 to 3 set the order the launcher shows. Any entry that comes back
                    // null is dropped by the let calls, so the list can be shorter than four.
                    val shortcutInfos: MutableList<ShortcutInfo> = ArrayList()
                    // Add shortcutInfos
                    createShortcutInfo(
                        "文字识别",
                        "文字识别",
                        0, R.mipmap.icon_scan_text,
                        "TextScan"
                    )?.let { shortcutInfos.add(it) }
                    createShortcutInfo(
                        "证件处理",
                        "证件处理",
                        1, R.mipmap.icon_scan_document,
                        "DocumentScan"
                    )?.let { shortcutInfos.add(it) }
                    createShortcutInfo(
                        "二维码扫描",
                        "二维码扫描",
                        2, R.mipmap.icon_scan_qrcode,
                        "QrCodeScan"
                    )?.let { shortcutInfos.add(it) }
                    createShortcutInfo(
                        "文档扫描",
                        "文档扫描",
                        3, R.mipmap.ic_do,
                        "DCScan"
                    )?.let { shortcutInfos.add(it) }
                    // setDynamicShortcuts replaces every dynamic shortcut the app already had with
                    // this list; it does not append to it.
                    shortcutManager?.setDynamicShortcuts(shortcutInfos)
                    DDSPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * @param id        ID
     * @param shortLabel    快捷方式标签，同时用作短名称和长名称
     * @param rank      桌面快捷方式的顺序
     * @param icon      icon
     * @param action   放入Intent额外信息中的快捷方式类型
     */
    private fun createShortcutInfo(
        id: String,
        shortLabel: String,
        rank: Int,
        icon: Int,
        action: String
    ): ShortcutInfo? {
        // Stays null below API 25. The id is also used as both labels, so building again with the
        // same id updates that shortcut rather than adding a second one.
        var shortcutInfo: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(action)
            if (intent != null) {
                shortcutInfo = ShortcutInfo.Builder(this, id)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this, icon))
                    .setIntent(intent)
                    .build()
            }
        }
        return shortcutInfo
    }

    private fun getAgreementList() {
        // A fire-and-forget coroutine on the IO pool that is not tied to the activity's lifecycle.
        // It can finish after the splash has closed, and any failure is swallowed, which leaves
        // previously stored links in place.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ddApiResult = SupRetrofitClientDD(NEW_URL).service.getAgreementConfig()
                // Only a response with code 200 and a non-null data list is used; anything else
                // changes nothing.
                if (ddApiResult.code == 200 && ddApiResult.data != null) {
                    // Each entry is matched against protocol types 1, 2, 7 and 8 and its URL is
                    // stored under the matching key. If two entries share a type, the later one
                    // overwrites the earlier. Entries of other types are ignored.
                    for (config in ddApiResult.data!!) {
                        if (config != null) {
                            if (config.protocolType != null && config.protocolType == 1) {
                                MmkvUtilDD.set("privacy_agreement", config.protocolUrl)
                            }
                        }
                        if (config != null) {
                            if (config.protocolType != null && config.protocolType == 2) {
                                MmkvUtilDD.set("user_agreement", config.protocolUrl)
                            }
                        }
                        if (config != null) {
                            if (config.protocolType != null && config.protocolType == 7) {
                                MmkvUtilDD.set("sdk_list_agreement", config.protocolUrl)
                            }
                        }
                        if (config != null) {
                            if (config.protocolType != null && config.protocolType == 8) {
                                MmkvUtilDD.set("detailed_list_agreement", config.protocolUrl)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initUM() {
        (DDMyApplication.CONTEXT as DDMyApplication).initSDK()
    }

    /**
     * CLEAR_TOP drops any activities above an existing MainActivityZs. The "tag" extra marks the
     * launch as coming from the splash, and finish() removes the splash from the back stack.
     */
    private fun openHome() {
        val intent = Intent(this@SplashActivityZs, MainActivityZs::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag", "splash")
        startActivity(intent)
        finish()
    }

    override fun initData() {
    }

    /**
     * The agreement fetch starts before the consent check, so it runs whether or not the user has
     * agreed yet.
     */
    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        // A user who agreed on an earlier launch skips the dialog. Only the dialog's accept path
        // calls initUM.
        if (DDPSAppConfig.isAgree()) {
            next()
        } else {
            AgreementDialogKJ.showAgreementDialog(
                this@SplashActivityZs,
                object : AgreementDialogKJ.AgreementCallBack {
                    override fun onAgree() {
                        // Consent is saved before initUM runs, so a later launch takes the direct
                        // branch above even if SDK setup fails.
                        DDPSAppConfig.saveAgreement(true)
                        initUM()
                        next()
                    }

                    // Declining closes the splash without scheduling the main screen, so the user
                    // gets no further until they agree.
                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }

    /**
     * Dismisses any permission dialog still on screen, registers shortcuts, then waits 4000 ms
     * before opening the main screen. Each call queues its own delayed task.
     */
    fun next(){
        premissDia?.dismiss()
        createShortcut()
        mHandler.postDelayed(mGoMainTask, 4000)
    }

    override fun setLayoutId(): Int {
        return R.layout.dd__activity_splash_sup
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including mGoMainTask.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back presses are consumed, so the user cannot leave the splash during the delay; other
        // keys go to the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
