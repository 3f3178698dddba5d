/*
 * Flash-mode property that swaps the flash icon after each assignment; the initial value fires no
 * callback.
 */
package com.rs.scan.dots.ui.camera

import android.widget.ImageView
import androidx.camera.core.ImageCapture

import com.qw.soul2.R

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlashModeDelegate(initial: Int, val activity: KJCameraNewActivity) : ObservableProperty<Int>(initial) {
    public override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {

        // 更新图标
        when (newValue) {
            // Only FLASH_MODE_ON shows the lit icon; off, auto and any other value show the closed
            // one.
            ImageCapture.FLASH_MODE_ON -> // 开灯
                activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.ic_camera_light)
            else -> // 关灯
                activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.ic_camera_light_close)
        }
    }
}
