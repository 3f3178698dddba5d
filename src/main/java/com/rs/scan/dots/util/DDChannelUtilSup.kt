package com.rs.scan.dots.util

import android.content.Context
import android.content.pm.PackageManager
import com.qw.soul2.BuildConfig

object DDChannelUtilSup {
    /** Channel from the UMENG_CHANNEL meta-data, else the build flavor. */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: BuildConfig.FLAVOR
    }
}
