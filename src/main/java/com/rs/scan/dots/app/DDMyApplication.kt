/*
 * Sets up the app's main process and watches activity lifecycles. onCreate sets the companion
 * CONTEXT and MMKV in every process and gives WebView its own data directory outside the main
 * process. It then returns unless the process name equals PROCESSNAME. Only in that process does
 * it start Koin, show the front notification and register itself for lifecycle callbacks. There it
 * also calls initSDK when the channel contains "lm" or DDPSAppConfig.isAgree() is true. The resume
 * and pause callbacks then record ad SDK activities in XIActivityUtil and finish two screens when
 * they are not where expected.
 */
package com.rs.scan.dots.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDex

import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.ext.DDFrontNotify
import com.rs.scan.dots.ui.MainActivityZs
import com.rs.scan.dots.util.DDChannelUtilSup
import com.rs.scan.dots.util.XIActivityUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

open class DDMyApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        var CONTEXT: Context by Delegates.notNull()
    }

    val PROCESSNAME = "com.rs.scan.dots"

    /**
     * Returns the running process name. On API 28 and above it comes from the platform API. Below
     * that it is the first line of /proc/self/cmdline, trimmed of spaces and control characters
     * such as the trailing NUL padding. It returns null when reading fails.
     */
    private fun getProcessName(context: Context): String? {
        if (android.os.Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        try {
            BufferedReader(FileReader(File("/proc/self/cmdline"))).use { br ->
                var line = br.readLine()
                return line.trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded by everything that runs afterwards.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        // From Android 9 a WebView data directory cannot be shared by several processes, so each
        // process other than the one named after the package gets its own suffix.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // 非主进程的WebView使用单独的数据目录
            val processName = getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Everything below runs only in the process named PROCESSNAME; any other process stops
        // after the shared setup above.
        if (!TextUtils.equals(PROCESSNAME,getProcessName(this))) {
            return
        }
        startKoin {
            // Koin Android logger
            androidLogger(Level.INFO)
            androidContext(this@DDMyApplication)
            // Load modules
            modules(appModule)
        }

        DDFrontNotify.showNotification(this)
        registerActivityLifecycleCallbacks(this)
        val channel = DDChannelUtilSup.getChannel(this)
        // The analytics SDK starts here only for channels whose name contains "lm" or when
        // DDPSAppConfig.isAgree() returns true; otherwise onCreate does not start it.
        if (channel.contains("lm") || DDPSAppConfig.isAgree()) {
            initSDK()
        }
    }

    /**
     * Pre-initialises and then initialises the analytics SDK with the channel from
     * DDChannelUtilSup, and turns on automatic page collection and process event reporting.
     */
    fun initSDK() {
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", DDChannelUtilSup.getChannel(this));
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", DDChannelUtilSup.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Each time an activity resumes, it is added to XIActivityUtil if its class name contains one
     * of four ad SDK package prefixes.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA", activity.javaClass.name)
        if (activity.javaClass.name.contains("com.qq.e")) {
            XIActivityUtil.INSTANCE.addActivity(activity)
        } else if (activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")) {
            XIActivityUtil.INSTANCE.addActivity(activity)
        } else if (activity.javaClass.name.contains("com.kwad.sdk")) {
            XIActivityUtil.INSTANCE.addActivity(activity)
        } else if (activity.javaClass.name.contains("com.baidu.mobads")) {
            XIActivityUtil.INSTANCE.addActivity(activity)
        }
        try {
            // FinishActivityScanPS closes itself when MainActivityZs is not tracked by
            // XIActivityUtil or sits in a different task; any exception from the lookup is
            // swallowed.
            if (activity.javaClass.name.contains("com.rs.scan.dots.ui.home.FinishActivityScanPS")) {
                XIActivityUtil.INSTANCE.getActivity(MainActivityZs::class.java)?.let {
                    if (it.taskId != activity.taskId) {
                        activity.finish()
                    }
                } ?: kotlin.run {
                    activity.finish()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // When DeepClearActivityScanSup pauses, it is finished unless the top activity of the
        // first running task is itself, an ad SDK activity or OnePixelActivity.
        if (activity.javaClass.name.contains("DeepClearActivityScanSup")) {
            val activityManager = CONTEXT.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // getRunningTasks(1) returns at most one entry, and on recent Android versions it only
            // reports the caller's own tasks.
            val tasks = activityManager.getRunningTasks(1)
            if (tasks == null || tasks.size == 0) {
                return
            }
            if (!tasks[0].topActivity!!.className.contains("DeepClearActivityScanSup")
                && !tasks[0].topActivity!!.className.contains("com.qq.e")
                && !tasks[0].topActivity!!.className.contains("com.bytedance.sdk.openadsdk")
                && !tasks[0].topActivity!!.className.contains("com.kwad.sdk")
                && !tasks[0].topActivity!!.className.contains("com.baidu.mobads")
                && !tasks[0].topActivity!!.className.contains("com.lazycat.monetization.activity.OnePixelActivity")
            ) {
                activity.finish()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
