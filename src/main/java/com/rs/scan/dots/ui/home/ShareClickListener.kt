/*
 * Opens the document's share dialog, which is created on first use and kept on the activity. Each
 * chosen option index is routed to the matching activity action.
 */
package com.rs.scan.dots.ui.home

import com.rs.scan.dots.dialog.ShareDialogDD
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.RxUtilsDD
import java.io.File

/** Share sheet: 0 save as PDF, 1 save to the gallery, 2 share the images, 3 rename. */
class ShareClickListener(val activity: KJScanComplateActivity) : RxUtilsDD.OnEvent {
    override fun onEventClick() {
        if (activity.shareDialog == null) {
            activity.shareDialog = ShareDialogDD(activity, activity.photos!!.title)
        }
        activity.shareDialog!!.setOnSelectSaveListener(object : ShareDialogDD.OnSelectSaveListener {
            override fun save(index: Int, name: String) {
                when (index) {
                    // Indices 0 and 1 go through the permission check with modes 1 and 2. Index 2
                    // shares every page image in one intent, and index 3 passes the typed name on.
                    // Any other index does nothing.
                    0 -> activity.checkAndRequestPermission2(1)
                    1 -> activity.checkAndRequestPermission2(2)
                    2 -> DDShareFileScan.openFileByApp(activity, activity.photos!!.paths!!.map { File(it) })
                    3 -> activity.updateNameDao(name)
                }
            }
        })
        activity.shareDialog!!.showDialog(activity.supportFragmentManager)
    }
}
