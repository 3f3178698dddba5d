/*
 * Hands each scan result, possibly null, to the activity's onResult on the UI thread.
 */
package com.rs.scan.dots.ui.camera

class QrResultHandler(val activity: KJCameraNewActivity) :
    (String?) -> Unit {
    override fun invoke(result: String?) {
        activity.runOnUiThread { activity.onResult(result) }
    }
}
