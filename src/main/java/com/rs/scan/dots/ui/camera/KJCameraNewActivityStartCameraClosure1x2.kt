package com.rs.scan.dots.ui.camera

class KJCameraNewActivityStartCameraClosure1x2(val activity: KJCameraNewActivity) :
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        activity.runOnUiThread { activity.onResult(p1) }
    }
}
