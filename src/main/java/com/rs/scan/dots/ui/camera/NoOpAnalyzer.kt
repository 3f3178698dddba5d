/*
 * Image analyzer whose only step is reading each frame's rotation degrees from its image info.
 */
package com.rs.scan.dots.ui.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object NoOpAnalyzer : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        val conf = image.imageInfo
        conf.rotationDegrees
    }
}
