/*
 * Hosts a bottom tab bar that swaps a home fragment and a document fragment inside one container,
 * and opens the camera screen either from the middle button or from an "intent" extra. initView
 * picks up any fragments the FragmentManager restored, and setDefaultFragment then shows home.
 * Each tab click resets every tab highlight with updateDefault and hides both fragments with
 * hideFragment. It then adds or shows the chosen fragment in that same transaction. onCreate and
 * onNewIntent both read the extra, require network access and fetch an OCR token when none is held
 * before calling toCamera.
 */
package com.rs.scan.dots.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction

import com.qw.soul2.R
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.ui.camera.KJCameraNewActivity
import com.rs.scan.dots.ui.home.HomeFragmentScanKJ
import com.rs.scan.dots.ui.mine.MineDocumentFragment
import com.rs.scan.dots.ui.zsscan.DDFileUtilSup
import com.rs.scan.dots.ui.zsscan.OcrUtilSup
import com.rs.scan.dots.util.DDObjectUtils
import com.rs.scan.dots.util.isInternetAvailable
import androidx.appcompat.app.AlertDialog
import com.gyf.immersionbar.ImmersionBar

class MainActivityZs : ZsBaseActivityKJ() {
    /**
     * Set in initView to the restored instance or a new one; the tab handlers and
     * setDefaultFragment rely on it.
     */
    private var homeFragment: HomeFragmentScanKJ? = null
    var mineDocumentFragment: MineDocumentFragment? = null
    /**
     * Only written to the saved-state bundle under "last_position" and read back from it.
     */
    private var lastPosition = 0
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private var firstTime: Long = 0
   var isbz=false
    /**
     * Restores the value that onSaveInstanceState stored under the same key.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun setLayoutId(): Int {
        return R.layout.dd__activity_main_sup
    }



    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadTime = System.currentTimeMillis()
        // 重建时沿用系统恢复的页面，不再重复添加
        homeFragment = supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanKJ>().firstOrNull()
        // Stays null until the third tab is first opened, unless the system restored it; the third
        // tab handler then adds it lazily.
        mineDocumentFragment = supportFragmentManager.fragments.filterIsInstance<MineDocumentFragment>().firstOrNull()
        // setDefaultFragment dereferences homeFragment with !!, so it must be non-null before that
        // call.
        if (homeFragment == null) {
            homeFragment = HomeFragmentScanKJ()
        }
        setDefaultFragment()
        // The isSelected guard makes a tap on the already active tab do nothing, so no extra
        // transaction is committed.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                // updateDefault clears every tab's highlight and hideFragment hides both
                // fragments; the chosen one is shown later in this transaction, so it ends up the
                // only one visible.
                updateDefault()
                hideFragment(transaction)
                val statusBar = ImmersionBar.with(this@MainActivityZs)
                statusBar.statusBarDarkFont(true)
                statusBar.init()
                // initView always sets homeFragment, so this normally just shows it; the add
                // branch runs only when it is null.
                if (homeFragment == null) {
                    homeFragment = HomeFragmentScanKJ()

                    transaction.add(R.id.fl_container, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }

                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selector)
                findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                transaction.commit()
                // Home gets a white container background, while the document tab sets
                // color_f5f5f5.
                findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_FFFFFF))
            }
        })

        // The middle button opens the camera directly with content type 0. It skips the network
        // and token checks and requests no result.
        findViewById<ImageView>(R.id.iv_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent=Intent(this@MainActivityZs,KJCameraNewActivity::class.java)
                intent.putExtra("contentType", 0)
                startActivity(intent)
            }
        })
        // Same flow as the first tab, applied to the document fragment and its views.
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                    return
                }
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                updateDefault()
                hideFragment(transaction)
                val statusBar = ImmersionBar.with(this@MainActivityZs)
                statusBar.statusBarDarkFont(true)
                statusBar.init()
                // Created and added on the first visit only; after that it is shown or hidden.
                if (mineDocumentFragment == null) {
                    mineDocumentFragment = MineDocumentFragment()
                    transaction.add(R.id.fl_container, mineDocumentFragment!!)
                } else {
                    transaction.show(mineDocumentFragment!!)
                }

                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_document_selector)
                findViewById<LinearLayout>(R.id.ll_three).isSelected = true
                transaction.commit()
                findViewById<LinearLayout>(R.id.ly_content).setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
            }
        })
    }

    /**
     * Hides every fragment reference that is set, so the caller can show just one in the same
     * transaction.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (mineDocumentFragment != null) {
            transaction.hide(mineDocumentFragment!!)
        }

    }

    /**
     * Shows home when it is already attached and adds it otherwise, so a recreated activity does
     * not put a second home fragment in the container.
     */
    private fun setDefaultFragment() {
        val statusBar = ImmersionBar.with(this@MainActivityZs)
        statusBar.statusBarDarkFont(true)
        statusBar.init()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        mineDocumentFragment?.let { transaction.hide(it) }
        if (homeFragment!!.isAdded) transaction.show(homeFragment!!) else transaction.add(R.id.fl_container, homeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home_selector)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Resets all three tab controls to unselected, with grey text and the plain icons, before a
     * handler highlights its own tab.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<ImageView>(R.id.iv_two).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_999999))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_home)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_document)

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Example: with firstTime 0, a press at 10000 ms gives 10000 > 2000, shows the toast and sets
     * firstTime to 10000. A press at 11500 ms gives 1500 and calls finish. A press at 13000 ms
     * would instead show the toast again.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime //更新firstTime
        } else { //两次按键小于2秒时，退出应用
            finish();
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the four scan names are acted on; any other "intent" value is ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jumpType = intent.getStringExtra("intent")
        if (DDObjectUtils.isNotEmpty(jumpType)) {
            when (jumpType) {
                "DocumentScan","TextScan",
                "QrCodeScan","DCScan"->{
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@MainActivityZs, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // initOcr reports through a callback, and the camera opens only when that
                    // callback returns true. When a token is already held, the camera opens at
                    // once.
                    if (!DDPSAppConfig.hasGotToken())                     OcrUtilSup.initOcr(this@MainActivityZs, object : OcrUtilSup.InitListener{
                        override fun onResult(isOk: Boolean?) {
                            if (isOk!!){
                                toCamera(jumpType)
                            }
                        }
                    })
                    else toCamera(jumpType)

                }
            }
            // Removes the extra after handling, so a later read of this intent does not start the
            // same scan again.
            getIntent().removeExtra("intent")
        }
    }
 /**
  * Maps DocumentScan→2, TextScan→1, QrCodeScan→3 and DCScan→0; any other name keeps the default 0.
  */
 private fun toCamera(jumpType: String){
     var type=0
     when(jumpType){
         "DocumentScan"->type=2
         "TextScan"->type=1
         "QrCodeScan"->type=3
         "DCScan"->type=0
     }
     var intent=Intent(this@MainActivityZs, KJCameraNewActivity::class.java)
     // Passes the absolute path from DDFileUtilSup.getSaveFile as "outputFilePath".
     intent.putExtra("outputFilePath", DDFileUtilSup.getSaveFile(this@MainActivityZs).absolutePath)
     intent.putExtra("contentType", "general")
     // Intent extras keep one value per key, so this Int replaces the "general" string and the
     // camera receives the numeric type.
     intent.putExtra("contentType", type)
     // Starts the camera for a result under request code 102.
     startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC_MAIN)
 }


    private val REQUEST_CODE_SCAN_MAIN = 104
    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102

    var loadTime: Long = 0
    val handler: Handler = Handler()
    var lastIntent: Intent? =null
var builder: AlertDialog.Builder?=null
    /**
     * Applies the same scan handling as onCreate to an intent delivered to a running instance,
     * reading the extra from the new intent argument.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val jumpType = intent.getStringExtra("intent")
        if (DDObjectUtils.isNotEmpty(jumpType)) {

            when (jumpType) {
                "DocumentScan","TextScan",
                "QrCodeScan","DCScan"->{

                    if (!isInternetAvailable()) {
                        Toast.makeText(this@MainActivityZs, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // As in onCreate, the camera opens only after the token callback succeeds, or
                    // at once when a token is already held.
                    if (!DDPSAppConfig.hasGotToken())     OcrUtilSup.initOcr(this@MainActivityZs, object : OcrUtilSup.InitListener{
                        override fun onResult(isOk: Boolean?) {
                            if (isOk!!){
                                toCamera(jumpType)
                            }
                        }
                    })
                    else toCamera(jumpType)
                }
            }
            getIntent().removeExtra("intent")
    }}
}
