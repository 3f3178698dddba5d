/*
 * Watermark action on the preview: creates one EditContentDialog for the watermark text on first
 * use, attaches a fresh ConfirmContentListener and shows it.
 */
package com.rs.scan.dots.ui.camera

import com.rs.scan.dots.dialog.EditContentDialog
import com.rs.scan.dots.util.RxUtilsDD

class WatermarkClickListener(val activity: KJPhotoPreviewActivity) : RxUtilsDD.OnEvent {
    override fun onEventClick() {
        if (activity.editContentDialog == null) {
            activity.editContentDialog =
                EditContentDialog(activity, "添加水印", "请输入30字以下水印内容")
        }
        activity.editContentDialog!!.setConfirmListen(ConfirmContentListener(this))
        activity.editContentDialog!!.show()

    }
}
