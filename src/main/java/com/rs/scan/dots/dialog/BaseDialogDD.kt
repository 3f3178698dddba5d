/*
 * Base dialog whose onCreate sets the subclass layout, sizes the window, then calls init. Width is
 * the screen width times setWidthScale, truncated, so 0.8 on a 1080-pixel screen gives 864. A
 * scale of 0 wraps the content, and the height always wraps.
 */
package com.rs.scan.dots.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.qw.soul2.R

/** Like PSBaseDialog, but its subclasses play no animations (setEnterAnim/ExitAnim return Void?). */
abstract class BaseDialogDD(context: Context) : Dialog(context, R.style.DialogTheme2) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): Void?

    abstract fun setExitAnim(): Void?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        val scale = setWidthScale()
        window?.setLayout(
            if (scale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (context.resources.displayMetrics.widthPixels * scale).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }
}
