/*
 * Base dialog that sets layout, width and init in onCreate and plays optional animator sets on its
 * window's decor view. The enter animation runs each time onStart runs. dismiss plays the exit
 * animation and dismisses only when it ends, or dismisses at once when there is none.
 */
package com.rs.scan.dots.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.qw.soul2.R

abstract class PSBaseDialog(context: Context) : Dialog(context, R.style.DialogTheme2) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    /** Share of the screen width; 0 keeps the layout's own width. */
    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        val scale = setWidthScale()
        // Height always wraps content, whatever the width scale.
        window?.setLayout(
            if (scale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (context.resources.displayMetrics.widthPixels * scale).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply { setTarget(window?.decorView); start() }
    }

    override fun dismiss() {
        val exit = setExitAnim() ?: return super.dismiss()
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            // Calls Dialog's own dismiss, not this override, so the exit animation does not start
            // again.
            override fun onAnimationEnd(animation: Animator) = super@PSBaseDialog.dismiss()
        })
        exit.start()
    }
}
