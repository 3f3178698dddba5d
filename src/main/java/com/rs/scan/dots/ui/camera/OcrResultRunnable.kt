/*
 * Advances the shared OCR progress counter by one, pushes the new value to the activity and
 * finishes the run once the count equals the number of photo paths. At that point it closes the
 * progress dialog and shows either the recognized-text dialog or a short toast.
 */
package com.rs.scan.dots.ui.camera

import com.rs.scan.dots.util.DDToastUtils

class OcrResultRunnable(val listener: OcrServiceListener) :
    Runnable {
    override fun run() {
        val index = listener.initListener.index
        // With three paths the counter goes 1, 2, 3, and only the third run dismisses the dialog.
        index.set(index.get()!! + 1)
        listener.initListener.owner.activity.updateProgress(index.get()!!)
        if (index.get() == listener.initListener.owner.activity.photos!!.paths!!.size) {
            listener.initListener.owner.activity.dialog?.dismiss()
            // Either a null or an empty identifyText leads to the toast instead of the dialog.
            if (listener.initListener.owner.activity.identifyText != null && listener.initListener.owner.activity.identifyText!!.size > 0) {
                listener.initListener.owner.activity.showIdentifyTextDialog()
            } else {
                DDToastUtils.showShort("无识别结果")
            }
        }
    }
}
