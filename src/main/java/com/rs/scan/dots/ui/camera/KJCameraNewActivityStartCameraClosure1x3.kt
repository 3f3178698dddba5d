package com.rs.scan.dots.ui.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object KJCameraNewActivityStartCameraClosure1x3 : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        val conf = image.imageInfo
        conf.rotationDegrees
    }
}
