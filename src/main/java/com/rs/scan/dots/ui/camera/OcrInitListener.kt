/*
 * Result callback for OCR setup. It resets identifyText to an empty list and, on success, sends
 * every photo path to DDRecognizeServiceScan.recGeneralBasic, each with a new OcrServiceListener
 * tied to this listener.
 */
package com.rs.scan.dots.ui.camera

import com.rs.scan.dots.ui.zsscan.DDRecognizeServiceScan
import com.rs.scan.dots.ui.zsscan.OcrUtilSup
import java.util.concurrent.atomic.AtomicReference

class OcrInitListener(val owner: CompleteClickListener, val index: AtomicReference<Int?>) :
    OcrUtilSup.InitListener {
    override fun onResult(result: Boolean?) {
        owner.activity.identifyText = ArrayList()
        // A false result leaves identifyText empty and starts no recognition.
        if (result!!) {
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
