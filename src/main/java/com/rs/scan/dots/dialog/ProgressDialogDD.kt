/*
 * Progress dialog on KJCommonDialog with two forms. Type 0, the default, shows a determinate bar,
 * a "current/max" counter and a close icon. Type 1 shows only a spinning bar, with no close icon.
 * The overrides give the base class its layout and width scale, and updateProgress writes new
 * values into the inflated views.
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.qw.soul2.R

class ProgressDialogDD(var tcontext: Context, var type: Int = 0) : KJCommonDialog() {

    /**
     * Calls made before the view exists are ignored. Max is set before progress because
     * ProgressBar clamps progress to the current max: with an old max of 100, updateProgress(150,
     * 200) done the other way round would show 100. updateProgress(3, 10) makes the counter read
     * "3/10".
     */
    fun updateProgress(progress: Int, max: Int) {
        if (view?.findViewById<ProgressBar>(R.id.scan_progressbar) == null) {
            return
        }
        view!!.findViewById<ProgressBar>(R.id.scan_progressbar).max = max
        view!!.findViewById<ProgressBar>(R.id.scan_progressbar).progress = progress
        view!!.findViewById<TextView>(R.id.tv_current_progress).text =
            progress.toString() + "/" + max
    }

    override fun viewCreated(view: View, bundle: Bundle?) {
        this.view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Any type other than 1 keeps the determinate layout. In type 1 the close icon is hidden,
        // so the layout gives the user no way to dismiss the dialog.
        if (type == 1) {
            this.view!!.findViewById<ProgressBar>(R.id.progressBar_cirle).visibility = View.VISIBLE
            this.view!!.findViewById<ProgressBar>(R.id.scan_progressbar).visibility = View.GONE
            this.view!!.findViewById<TextView>(R.id.tv_current_progress).visibility = View.GONE
            this.view!!.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        }

    }

    override fun getLayoutId(): Int =
        R.layout.dd_dialog_progress

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
