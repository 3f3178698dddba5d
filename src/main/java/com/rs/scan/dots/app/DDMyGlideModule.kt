/*
 * Configures Glide for the whole app through an annotation-processed AppGlideModule. applyOptions
 * picks a decode format from whether the device is low on RAM and installs one RequestOptions as
 * Glide's default. Manifest module parsing is switched off.
 */
package com.rs.scan.dots.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class DDMyGlideModule : AppGlideModule() {


    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 低内存设备默认使用RGB_565
        /*
        RGB_565低质量图片
        ARGB_8888为高质量图片，为默认设置*/
        requestOptions.applyAsDefault(
            if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565
            else DecodeFormat.PREFER_ARGB_8888
        ,builder)
    }

    /**
     * Mutates the receiver in place and ignores the returned options, hence CheckResult. It then
     * sets the receiver as the builder's default, so hardware bitmaps are disallowed for default
     * requests.
     */
    @SuppressLint("CheckResult")
    fun RequestOptions.applyAsDefault(
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        this.format(format)
        this.disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        // 不解析清单中声明的GlideModule组件配置，因此返回false。
        return false
    }
}
