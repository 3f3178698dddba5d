package com.rs.scan.dots.ui.camera

import android.content.Context
import android.view.OrientationEventListener

class ActivityOrientationListener(
    val factory: OrientationListenerFactory,
    context: Context
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }

        // 根据方向设置旋转角度
        val rotation = when (orientation) {
            in 45..134 -> {
                3
            }

            in 135..224 -> {
                2
            }

            in 225..314 -> {
                1
            }

            else -> {
                0
            }
        }

        // 更新ImageCapture的旋转角度
        factory.activity.imageCapture?.targetRotation = rotation
    }
}
