/*
 * Converts orientation readings in degrees into a Surface rotation and sets it as the target
 * rotation of the activity's imageCapture, held by the factory, so captures follow how the device
 * is held.
 */
package com.rs.scan.dots.ui.camera

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

class ActivityOrientationListener(
    val factory: OrientationListenerFactory,
    context: Context
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings, reported when the device lies near flat, keep the last rotation.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }

        // 根据方向设置旋转角度
        val rotation = when (orientation) {
            in 45..134 -> {
                // Each band spans 90 degrees centred on a right angle, e.g. a reading of 90 maps
                // to ROTATION_270, and 315..359 or 0..44 fall to ROTATION_0.
                Surface.ROTATION_270
            }

            in 135..224 -> {
                Surface.ROTATION_180
            }

            in 225..314 -> {
                Surface.ROTATION_90
            }

            else -> {
                Surface.ROTATION_0
            }
        }

        // 更新ImageCapture的旋转角度
        factory.activity.imageCapture?.targetRotation = rotation
    }
}
