/*
 * Reacts to the export dialog's chosen path by showing a success toast and opening the file
 * through DDShareFileScan.openPdfByApp. An empty path does nothing at all.
 */
package com.rs.scan.dots.ui.camera

import android.widget.Toast
import com.rs.scan.dots.dialog.TextDCDialogDD
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import java.io.File

class ShareSelectListener(val owner: ExportTextClickListener) :
    TextDCDialogDD.OnSelectButtonListener {
    override fun sure(path: String) {
        if (path.isNotEmpty()) {
            Toast.makeText(
                owner.activity.application,
                "导出成功!",
                Toast.LENGTH_SHORT
            ).show()
            val file = File(
                path
            )
            DDShareFileScan.openPdfByApp(owner.activity, file)
        }

    }
}
