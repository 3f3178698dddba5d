/*
 * Shows a full-screen dimmed dialog that explains one permission, chosen by code, and stops
 * reappearing once it has been dismissed. onCreate inflates the layout, stretches the window and
 * fills the texts. show and dismiss share a per-code flag, so a show() that follows a dismiss()
 * does nothing. The back key finishes the owning activity instead of closing the dialog.
 */
package com.rs.scan.dots.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView

import com.qw.soul2.R

class PermissionDialogDD(context: Context, var code: String?) : Dialog(context) {

    /**
     * Set by dismiss() when code is "0". Once it is true, show() no longer displays the dialog,
     * and nothing in this class clears it again.
     */
    var isDismiss = false
    /**
     * Same role as isDismiss, but for code "1".
     */
    var isDismiss1 = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ps_splash_dialog_permission)

        // #80000000 is black with alpha 0x80 (about half opacity), so the screen behind stays
        // visible but dimmed.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        initView()

    }

    // "0" describes the device permission, "1" the storage permission
    private fun initView() {
        // Any other code, including null, leaves the layout's own texts unchanged.
        when (code) {
            "0" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "\u8bbe\u5907\u6743\u9650"
                findViewById<TextView>(R.id.tv_permission_content).text =
                    "\u7528\u4e8e\u8bc6\u522b\u8bbe\u5907\uff0c\u8fdb\u884c\u8bbe\u5907\u5b89\u5168\u4fdd\u969c\u7b49\u529f\u80fd"
            }
            "1" -> {
                findViewById<TextView>(R.id.tv_permission_name).text = "\u5b58\u50a8\u6743\u9650"
                findViewById<TextView>(R.id.tv_permission_content).text =
                    "\u7528\u4e8e\u7f13\u5b58\u56fe\u7247\uff0c\u5b58\u50a8\u76f8\u5173\u5fc5\u8981\u4fe1\u606f"
            }
        }
    }

    override fun show() {
        Log.e("Permissdialog", "show:"+System.currentTimeMillis()+" code = $code")
        // Only codes "0" and "1" can display the dialog, so for any other code show() does
        // nothing.
        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    initView()
                }
            }
            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }
        }
    }

    /**
     * The flag is set before super.dismiss(), so a show() called after this point is refused.
     */
    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:"+System.currentTimeMillis()+" code = $code")
        when (code) {
            "0" -> {
                isDismiss = true
            }
            "1" -> {
                isDismiss1 = true
            }
        }
        super.dismiss()
    }


    /**
     * Returns true for every key, so no key reaches the default handling and back never cancels
     * the dialog. Back instead finishes the owner activity, and only if one is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }


}
