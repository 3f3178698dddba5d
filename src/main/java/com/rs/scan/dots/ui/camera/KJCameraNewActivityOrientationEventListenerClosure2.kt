package com.rs.scan.dots.ui.camera

class KJCameraNewActivityOrientationEventListenerClosure2(val activity: KJCameraNewActivity) :
    () -> ActivityOrientationListener {
    override fun invoke(): ActivityOrientationListener {
        return ActivityOrientationListener(this, activity)
    }
}
