package com.rs.scan.dots.ui.camera

import com.rs.scan.dots.ui.zsscan.DDRecognizeServiceScan
import com.rs.scan.dots.ui.zsscan.OcrUtilSup
import java.util.concurrent.atomic.AtomicReference

class KJPhotoPreviewActivityInitViewOnEventClickClosure22x1(val owner: KJPhotoPreviewActivityInitViewClosure22, val index: AtomicReference<Int?>) :
    OcrUtilSup.InitListener {
    override fun onResult(b: Boolean?) {
        owner.activity.identifyText = ArrayList()
        if (b!!) {
            for (i in 0 until owner.activity.photos!!.paths!!.size) {
                DDRecognizeServiceScan.recGeneralBasic(
                    owner.activity,
                    owner.activity.photos!!.paths!![i],
                    OcrServiceListener(this)

                )
            }
        }
    }
}
