/*
 * Dialog with a title, an edit field and cancel and confirm buttons, all wired in its constructor.
 * Confirm trims the text, dismisses, then passes the text to each listener that was set. Each
 * setConfirmListen overload fills its own slot, so both listeners may fire. setContent can later
 * refill the title, hint and text.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.qw.soul2.R

class EditContentDialog(ctx: Activity, title: String, hint: String? = null, content: String? = null) :
    Dialog(ctx, R.style.DialogTheme2) {

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }

    interface ConfirmListen {
        fun confirm(selectContent: String)
    }

    interface ContentInputListener {
        fun contentAdd(content: String)
    }

    private var onClickListen: OnClickListen? = null
    private var confirmListen: ConfirmListen? = null

    init {
        setContentView(R.layout.dd_dialog_edit_content)
        setContent(title, hint, content)
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_content).text.toString().trim()
            dismiss()
            onClickListen?.onClickConfrim(text)
            confirmListen?.confirm(text)
        }
    }

    fun setContent(title: String, hint: String? = null, content: String? = null) {
        findViewById<TextView>(R.id.tv_title).text = title
        val et = findViewById<EditText>(R.id.et_content)
        et.hint = hint
        et.setText(content)
        // Puts the cursor after the text; a null content leaves the field empty with the cursor at
        // 0.
        et.setSelection(et.text.length)
    }

    fun setConfirmListen(listen: OnClickListen) {
        onClickListen = listen
    }

    fun setConfirmListen(listen: ConfirmListen) {
        confirmListen = listen
    }
}
