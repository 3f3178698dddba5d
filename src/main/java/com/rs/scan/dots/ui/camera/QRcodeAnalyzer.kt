/*
 * Decodes QR codes from CameraX analysis frames. analyze rejects frames that are not YUV_420_888
 * and copies the Y (luminance) plane into a row-packed array through toYBuffer. It then closes the
 * frame, runs a QR-only ZXing reader, and passes either the decoded text or the exception message
 * to resultHandler.
 */
package com.rs.scan.dots.ui.camera

import android.graphics.ImageFormat
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

//二维码扫描
class QRcodeAnalyzer(private val resultHandler: (msg: String?) -> Unit) : ImageAnalysis.Analyzer {
    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to arrayListOf(BarcodeFormat.QR_CODE)
            )
        )
    }
    /**
     * Reused across frames and reallocated only when the plane's byte count changes, so the
     * returned array is overwritten by the next frame.
     */
    var mYBuffer = ByteArray(0)

    override fun analyze(image: ImageProxy) {
        // 图片格式：YUV_420_888
        if (ImageFormat.YUV_420_888 != image.format) {
            Log.e("BarcodeAnalyzer", "expect YUV_420_888, now = ${image.format}")
            // Frames are closed on this path too, so CameraX can deliver later frames.
            image.close()
            return
        }

        val height = image.height
        val width = image.width

        // 取宽度紧凑的 Y 通道数据作为灰度源
        val source = PlanarYUVLuminanceSource(
            toYBuffer(image),
            width,
            height,
            0,
            0,
            width,
            height,
            false
        )
        // Closing is possible here because the luminance bytes were already copied into mYBuffer.
        image.close()
        //识别
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        try {
            val result = reader.decodeWithState(bitmap)
            resultHandler(result.text)
        } catch (e: Exception) {
            // Failures such as no QR code found also reach the handler, as a message that may be
            // null.
            resultHandler(e.message)
        }
    }

    // 把 YUV_420_888 的 Y buffer 数据处理成宽度紧凑的 byte[]
    private fun toYBuffer(image: ImageProxy): ByteArray {
        val yPlane = image.planes[0]
        val yBuffer = yPlane.buffer // Y，灰度
        // Rewinding sets the position to 0, so copying starts at the first row.
        yBuffer.rewind()
        val ySize = yBuffer.remaining()
        if (mYBuffer.size != ySize) {
            Log.w(
                "BarcodeAnalyzer",
                "swap buffer since size ${mYBuffer.size} != $ySize"
            ) //如果出现才新建一块实际大小的区域
            mYBuffer = ByteArray(ySize)
        }
        var dstOffset = 0
        for (i in 0 until image.height) {
            yBuffer.get(
                mYBuffer,
                dstOffset,
                image.width
            ) //Y-buffer数据会填充满（包含了rowStride），而实际上图片的数据没有那么长，所以只取实际有的部分就够了，图片就是一部分的灰度点，越过上一张图片终点-图片宽度再加上rowStride，就是当前宽度了。
            dstOffset += image.width
            // For width 640 and rowStride 704, a row read from position p ends at p+640, and
            // p+640-640+704 = p+704 is the next row's start. The min keeps the position within
            // ySize after the last row, which can be shorter than rowStride.
            val newPosition = Math.min(ySize, yBuffer.position() - image.width + yPlane.rowStride)
            yBuffer.position(newPosition)
        }
        return mYBuffer
    }
}
