/*
 * Save callback for a CameraX capture. Success posts PhotoSavedRunnable to the UI thread because
 * the callback runs on the capture's executor, and failure is only logged.
 */
package com.rs.scan.dots.ui.camera

import android.util.Log

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

import java.io.File

class TakePictureCallback(val activity: KJCameraNewActivity, val file: File) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        activity.runOnUiThread(PhotoSavedRunnable(this))
    }

    override fun onError(exception: ImageCaptureException) {
        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
        exception.printStackTrace()
    }
}
