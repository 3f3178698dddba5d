/*
 * Export action on the preview. When photos exist, it opens TextDCDialogDD with the current time
 * and their qrtext and routes its result to ShareSelectListener; otherwise nothing happens.
 */
package com.rs.scan.dots.ui.camera

import com.rs.scan.dots.dialog.TextDCDialogDD
import com.rs.scan.dots.util.RxUtilsDD

class ExportTextClickListener(val activity: KJPhotoPreviewActivity) : RxUtilsDD.OnEvent {
    override fun onEventClick() {
        if (activity.photos == null) {
            return
        }
        val textDCDialogDD = TextDCDialogDD(
            activity,
            System.currentTimeMillis(),
            activity.photos!!.qrtext
        )

        textDCDialogDD.setOnSelectButtonListener(ShareSelectListener(this))
        textDCDialogDD.show()
    }
}
