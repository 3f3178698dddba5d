/*
 * Shows a centered confirmation dialog with a transparent window background for deleting history,
 * with an ignore button and a confirm button. onCreate sets the layout before initView wires the
 * buttons, because findViewById needs the content view to be in place. Only the confirm button
 * notifies OnSelectButtonListener.sure.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.qw.soul2.R

class DeleteHistoryDialogDD(val activity: Activity) : Dialog(activity,R.style.UpdateDialog) {
    var listener: OnSelectButtonListener? = null

    private fun initView() {
        findViewById<View>(R.id.btn_ignore).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.btn_update).setOnClickListener(ButtonClickListener())
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dd__dialog_delete_history_sup)
        // Touching outside the dialog or pressing back closes it without calling the listener.
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    /**
     * One listener class serves both buttons and tells them apart by view id. A click from any
     * other id does nothing.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_ignore -> this@DeleteHistoryDialogDD.dismiss()
                R.id.btn_update -> {
                    listener?.sure()
                    this@DeleteHistoryDialogDD.dismiss()
                }
            }

        }
    }

    interface OnSelectButtonListener {
        fun sure()
    }

}
