/*
 * Finish action on the photo preview, chosen by contentType. Types 0 and 2 return the photos to
 * the caller and close the preview. Type 1 shows a progress dialog, sets progress to 0 and starts
 * OCR initialization, handing OcrInitListener a counter shared with later callbacks.
 */
package com.rs.scan.dots.ui.camera

import android.content.Intent
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.ui.zsscan.OcrUtilSup
import com.rs.scan.dots.util.RxUtilsDD
import java.util.concurrent.atomic.AtomicReference

//照片识别
class CompleteClickListener(val activity: KJPhotoPreviewActivity) :
    RxUtilsDD.OnEvent {
    override fun onEventClick() {
        // Any other contentType makes the tap do nothing.
        when (activity.contentType) {
            0 -> {
                val intent = Intent()
                // marketPhotos wins over photos whenever it is set.
                if (activity.marketPhotos != null) {
                    intent.putExtra("photos", activity.marketPhotos)
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                // The caller tells the two cases apart by code: 1009 when isEdit is set, 999
                // otherwise.
                if (activity.isEdit) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            1 -> {
                // The progress dialog is built once and reused on later taps.
                if (activity.dialog == null) {
                    activity.dialog =
                        ProgressDialogDD(activity)
                }
                activity.dialog!!.showDialog(activity.supportFragmentManager)
                // 初始化OCR，进度从0开始
                val index = AtomicReference<Int?>()
                index.set(0)
                activity.updateProgress(0) //进度条

                OcrUtilSup.initOcr(activity, OcrInitListener(this, index))
            }
            // Same return path as type 0.
            2 -> {
                val intent = Intent()
                if (activity.marketPhotos != null) {
                    intent.putExtra("photos", activity.marketPhotos)
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                if (activity.isEdit) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
        }
    }
}
