/*
 * A settings and privacy screen: it shows the app version, keeps a push toggle in step with the
 * stored DDPSAC push flag, and opens agreements, about, feedback and SDK list pages from rows
 * wired through RxUtilsDD.doubleClick. The update, account deletion and revoke-consent rows hand
 * this activity to separate listener classes. Account deletion ends in a second DeleteDialogDD.
 * Agreeing to it shows a toast and, three seconds later, runs mRevokeConsentTask. That task resets
 * consent and push, clears scan history and pops every activity.
 */
package com.rs.scan.dots.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.qw.soul2.R
import com.rs.scan.dots.config.DDPSAC
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.dialog.DeleteDialogDD
import com.rs.scan.dots.dialog.DeleteUserDialogDD
import com.rs.scan.dots.dialog.NewVersionDialogDD
import com.rs.scan.dots.ext.click
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.ui.web.WebHelperKJ
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.util.ScanResultUtilsDD
import com.rs.scan.dots.util.XIActivityUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.dd__activity_protect_sup.*
import org.jetbrains.anko.startActivity

class ProtectActivityScanKJ : ZsBaseActivityKJ() {

    /**
     * Layout that provides the synthetic views used below, such as iv_pro_back, iv_check and the
     * rl_* rows.
     */
    override fun setLayoutId(): Int {
        return R.layout.dd__activity_protect_sup
    }

    var mVersionDialogPS: NewVersionDialogDD? = null
    val mHandler = Handler(Looper.getMainLooper())
    internal var launch1: ActivityResultLauncher<Intent>? = null
    var deleteUserDialog: DeleteUserDialogDD? = null

    /**
     * The back icon only finishes this screen and leaves no result.
     */
    override fun initData() {
        iv_pro_back.setOnClickListener {
            finish()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        KJStatusBarUtilDD.setPaddingSmart(this, rl_pro_top)
        // The version name is prefixed with "V ", so a name of 1.2.0 is shown as "V 1.2.0".
        tv_version.text = "V " +  DDAppUtils.getAppVersionName()

        // The icon starts from the stored push flag, so it matches the saved setting each time the
        // screen opens.
        iv_check.isSelected = DDPSAC.getInstance().push

        // The selection is flipped first and the new value is then written back, which keeps the
        // icon and the stored flag equal after every tap.
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            DDPSAC.getInstance().push = iv_check.isSelected
        }

        // 版本更新
        RxUtilsDD.doubleClick(rl_update1, CheckUpdateClickListener(this))
        RxUtilsDD.doubleClick(rl_invite1, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 用户协议
                MobclickAgent.onEvent(this@ProtectActivityScanKJ, "xhys")
                // Opens the page by key and title with an extra 0 argument; the SDK and
                // personal-information rows below call showWeb without it.
                WebHelperKJ.showWeb(
                    this@ProtectActivityScanKJ,
                    "user_agreement",
                    "用户协议",
                    0
                )
            }
        })
        RxUtilsDD.doubleClick(rl_gywm, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 关于我们
                MobclickAgent.onEvent(this@ProtectActivityScanKJ, "gywm")
                startActivity<AboutUsActivityScanKJ>()
            }
        })
        RxUtilsDD.doubleClick(rl_yjfk, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 意见反馈
                MobclickAgent.onEvent(this@ProtectActivityScanKJ, "yjfk")
                startActivity<FeedbackActivityScanKJ>()
            }
        })
        RxUtilsDD.doubleClick(rl_ys, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 隐私协议
                MobclickAgent.onEvent(this@ProtectActivityScanKJ, "ysxy")
                WebHelperKJ.showWeb(
                    this@ProtectActivityScanKJ,
                    "privacy_agreement",
                    "隐私政策",
                    0
                )
            }
        })
        // Both account rows receive this activity so their listeners can call back into it.
        RxUtilsDD.doubleClick(rl_delete, UnregisterAccountClickListener(this))

        RxUtilsDD.doubleClick(rl_delete_user, RevokeConsentClickListener(this))

        RxUtilsDD.doubleClick(rl_sdk, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 第三方SDK
                WebHelperKJ.showWeb(
                    this@ProtectActivityScanKJ,
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        })
        RxUtilsDD.doubleClick(rl_detailed, object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // 收集个人信息
                WebHelperKJ.showWeb(
                    this@ProtectActivityScanKJ,
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        })
    }

    var unRegistAccountDialog: DeleteDialogDD? = null
    var unRegistAccountDialogTwo: DeleteDialogDD? = null
    /**
     * The dialog is created once and reused, but its confirm listener is set again on every call.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialogDD(this@ProtectActivityScanKJ,1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : DeleteDialogDD.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectActivityScanKJ, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay lets the toast be seen before the task runs.
                mHandler2.postDelayed(mRevokeConsentTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    internal var mHandler2 = Handler(Looper.getMainLooper())
    /**
     * Clearing mHandler2 first drops any further posts queued by repeated confirm taps, so the
     * reset runs once.
     */
    val mRevokeConsentTask = Runnable {
        mHandler2.removeCallbacksAndMessages(null)
        // Consent, push and history are reset before the activities are popped.
        DDPSAppConfig.saveAgreement(false)
        DDPSAC.getInstance().push = false
        ScanResultUtilsDD.clearHistory()
        XIActivityUtil.INSTANCE.popAllActivity()
    }

    /**
     * Only mHandler is cleared here; mHandler2 is a separate handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
