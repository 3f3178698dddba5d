/*
 * Factory that creates a new ActivityOrientationListener for the camera activity on each call.
 */
package com.rs.scan.dots.ui.camera

class OrientationListenerFactory(val activity: KJCameraNewActivity) :
    () -> ActivityOrientationListener {
    override fun invoke(): ActivityOrientationListener {
        return ActivityOrientationListener(this, activity)
    }
}
