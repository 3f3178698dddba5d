/*
 * Supports layouts drawn beneath the status bar. darkMode makes the bar transparent with dark
 * icons and lets content extend under it. The padding and margin helpers then push a given view
 * down by the bar's height.
 */
package com.rs.scan.dots.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object KJStatusBarUtilDD {

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing system dimension gives 0, which leaves views unchanged.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Grows a title bar drawn under a transparent status bar by the status bar height. */
    fun setPaddingSmart(context: Context, view: View) {
        // Each call adds the height again, so it should run once per view.
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows, so the padding below does not squeeze the content. For
        // example, 48 px plus a 24 px bar gives 72 px. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // left as they are.
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setMargin(context: Context, view: View) {
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin += statusBarHeight(context)
            // Reassigning the params requests a new layout, so the margin takes effect.
            view.layoutParams = lp
        }
    }

    /** Transparent status bar with dark icons, content laid out beneath it. */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
