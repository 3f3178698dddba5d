package com.rs.scan.dots.ui.camera

import kotlin.jvm.internal.FunctionReferenceImpl

class KJCameraNewActivityStartCameraClosure1x2(activity: KJCameraNewActivity) :
    FunctionReferenceImpl(1, activity, KJCameraNewActivity::class.java, "onResult", "onResult(Ljava/lang/String;)V", 0),
    (String?) -> Unit {
    override fun invoke(p1: String?) {
        (this.receiver as KJCameraNewActivity).onResult(p1)
    }
}
