/*
 * Shows an EditContentDialog with the given title, hint and current name, and passes the confirmed
 * text to OnFileBack.onSave.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.content.Context
import com.rs.scan.dots.vm.CameraViewModelDD

class FileAddDialog(
    val ctx: Context, val vm: CameraViewModelDD, val title: String, val hintTitle: String,
    val name: String, val isNew: Boolean, val id: Int, val onFileBack: OnFileBack
) {
    interface OnFileBack {
        fun onSave(fileName: String)
    }

    fun showDialog() {
        // ctx has to be an Activity, since it is cast for the dialog.
        val dialog = EditContentDialog(ctx as Activity, title, hintTitle, name)
        dialog.setConfirmListen(object : EditContentDialog.ConfirmListen {
            override fun confirm(selectContent: String) {
                // Empty input saves the hint instead; whitespace-only text is not empty and is
                // kept as typed.
                onFileBack.onSave(selectContent.ifEmpty { hintTitle })
            }
        })
        dialog.show()
    }
}
